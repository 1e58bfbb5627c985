// Stand-in for Google Mobile Ads (19.x) RewardItem: the reward of a watched video, by type.
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

// Stand-in for the myTarget SDK's Reward: the reward of a watched rewarded ad (the code reads nothing of it).
package com.my.target.ads;

public final class Reward {
    Reward() {
    }
}

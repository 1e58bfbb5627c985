/*
 * Reply type for qryPayStatus: the result code checked by DBTNetUtil plus the list of per-order
 * statuses.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DBTPayQryStatusOut extends DBTNetResultBean{
    private ArrayList<DBTPayQryStatus> result;

    public ArrayList<DBTPayQryStatus> getResult() {
        return result;
    }

    public void setResult(ArrayList<DBTPayQryStatus> result) {
        this.result = result;
    }
}

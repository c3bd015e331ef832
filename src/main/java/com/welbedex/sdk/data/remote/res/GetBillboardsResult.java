/*
 * Returns the billboard list from the nested data; a null data gives a fresh empty ArrayList,
 * while a present data with no list gives null.
 */
package com.welbedex.sdk.data.remote.res;

import com.welbedex.sdk.data.model.BillboardEntity;

import java.util.ArrayList;
import java.util.List;

public class GetBillboardsResult extends CommonResult {

    private Data data;

    public List<BillboardEntity> getBillboards() {
        try {
            return data.billboard_list;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return new ArrayList<>();
    }

    private class Data {
        List<BillboardEntity> billboard_list;
    }
}

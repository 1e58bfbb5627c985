/*
 * Supplies a name string read from the "backname" field of the asset BackName.json. The reflective
 * lookup in RenameBackTransferTemplate.getInstance finds this subclass by name and uses its
 * singleton.
 */
package com.valdarix.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

@Keep
public class RenameBackTransfer extends RenameBackTransferTemplate {


    private static RenameBackTransfer renameBackTransfer;
    private static final String BACKNAME_FILE = "BackName.json";
    private static final String BACKNAME_KEY = "backname";

    /**
     * Lazily created on the first call; RenameBackTransferTemplate reaches it by reflection
     * through this method.
     */
    public static RenameBackTransfer getInstance(){
        if(renameBackTransfer == null){
            synchronized (RenameBackTransfer.class){
                if(renameBackTransfer == null){
                    renameBackTransfer = new RenameBackTransfer();
                }
            }
        }
        return renameBackTransfer;
    }

    @Override
    public String getBackName(Context context) {
        String backName = null;
        try {
            // A missing asset, invalid JSON or a missing key throws and is logged, and an empty
            // value falls through; all of these return null.
            JSONObject jsonObj = new JSONObject(getJson(context,BACKNAME_FILE));
            backName = jsonObj.getString(BACKNAME_KEY);
            if(!TextUtils.isEmpty(backName)){
                return backName;
            }
        }catch (Exception e){
            DBTLogger.PublicLogD("获取后缀失败，文件不存在或格式错误");
            e.printStackTrace();
        }
        return null;
    }

    private String getJson(Context context, String fileName)throws Exception {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        // Lines are joined with no separator, and try-with-resources closes the reader; read
        // errors propagate to getBackName.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String next = "";
            while ((next = br.readLine()) != null) {
                sb.append(next);
            }
        }
        return sb.toString();
    }
}

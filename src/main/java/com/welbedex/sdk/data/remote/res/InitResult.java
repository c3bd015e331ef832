/*
 * Unpacks the init response: an age flag, privacy url, log switch, three nested settings groups
 * for real-name checks, anti-addiction limits and the game agreement, and a string map of custom
 * parameters. Each getter walks data and, for settings, one nested object; a NullPointerException
 * at any step is caught, printed, and replaced by a fallback. Gson fills the fields, with
 * SerializedName where the JSON key differs from the field name.
 */
package com.welbedex.sdk.data.remote.res;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class InitResult extends CommonResult {

    private Data data;

    public boolean getAge() {
        try {
            return data.age;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null, not "", when data is missing, so callers must null-check the url.
     */
    public String getPrivacyPolicyUrl() {
        try {
            return data.privacy_policy_url;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public boolean shouldSendLog() {
        try {
            return data.report_event_log;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Two levels deep: a null data or a null game_real_name_settings both end here as false.
     */
    public boolean shouldShowRealNameVerify() {
        try {
            return data.game_real_name_settings.popup;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean shouldRealNameDialogShowBindPhone() {
        try {
            return data.game_real_name_settings.show_bind_phone;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns popup_time; 0 is returned both for an unset field and for a missing data or settings
     * object.
     */
    public int getRealNameVerifyType() {
        try {
            return data.game_real_name_settings.popup_time;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * The threshold is a plain int passed through unchanged; no unit is applied here.
     */
    public int getRechargeThreshold() {
        try {
            return data.game_real_name_settings.recharge_threshold;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Both anti-addiction getters fall back to false when data or the settings block is missing.
     */
    public boolean shouldLimitTime() {
        try {
            return data.game_anti_addiction_settings.time_limit;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean shouldLimitCharge() {
        try {
            return data.game_anti_addiction_settings.charge_limit;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean shouldShowGameAgreement() {
        try {
            return data.game_agreement_settings.show;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean isGameAgreementDefaultChecked() {
        try {
            return data.game_agreement_settings.default_check;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns "" on a missing data or settings block, but null if the block exists without
     * html_url.
     */
    public String getGameAgreementHtmlUrl() {
        try {
            return data.game_agreement_settings.html_url;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null on failure, not an empty map; the field's own map reference is returned.
     */
    public Map<String, String> getGameDiyParam() {
        try {
            return data.game_diy_param;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private class Data {
        private boolean age;
        private String privacy_policy_url;
        private boolean report_event_log;
        private GameAgreementSettings game_agreement_settings;
        private GameRealNameSettings game_real_name_settings;
        private GameAntiAddictionSettings game_anti_addiction_settings;
        private Map<String, String> game_diy_param;
    }

    private class GameRealNameSettings {
        private boolean popup;
        private int popup_time;
        private boolean show_bind_phone;
        private int recharge_threshold;
    }

    private class GameAntiAddictionSettings {
        private boolean time_limit;
        private boolean charge_limit;
    }

    private class GameAgreementSettings {
        private boolean show;
        /**
         * The JSON key is "default", a Java keyword, so it is mapped onto default_check.
         */
        @SerializedName("default")
        private boolean default_check;
        private String text_url;
        private String html_url;
        private String text_oss_key;
        private String html_oss_key;
    }
}

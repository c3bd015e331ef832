/*
 * Stand-in for the vendor's sign-in, payment and report server (own code, not the vendor's): the
 * game settings that VendorBackend answers from. A test or the start changes these public fields
 * on a running VendorBackend; every request reads them afresh. The defaults offer nothing (no
 * agreement, no real-name popup, no limits, no billboards, no newer build, no holidays, no VIP
 * codes), so a default start runs straight from init to login success.
 */
package com.welbedex.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Settings {

    /** Game key that init accepts; null accepts any. Another key gets a non-200 init. */
    public String gameKey;
    /** Init's age flag (data.age), handed on by the SDK to the launch billboards. */
    public boolean age = true;

    /** game_agreement_settings: show, default, html_url; null html_url is the stand-in's page. */
    public boolean agreementShow;
    public boolean agreementDefaultChecked;
    public String agreementHtmlUrl;
    /** Raising it marks the agreement as updated for accounts that agreed to an older one. */
    public int agreementVersion = 1;

    /** game_real_name_settings: popup, popup_time (the SDK's verify type 1-4), show_bind_phone. */
    public boolean realNamePopup;
    public int realNamePopupTime = 1;
    public boolean realNameShowBindPhone;
    /** Paid total from which an account counts as having reached the recharge threshold. */
    public int rechargeThreshold;

    /** game_anti_addiction_settings: time_limit, charge_limit. */
    public boolean timeLimit;
    public boolean chargeLimit;

    /** game_diy_param handed to the game. */
    public Map<String, String> gameDiyParam = new LinkedHashMap<>();

    /** When not 0, pay/pay-info refuses every order with this code and message (the SDK knows 2011, 2012). */
    public int payRefusalCode;
    public String payRefusalMessage = "暂时无法充值";

    /** Asks accounts without a phone to bind one after sign-in (show_bind). */
    public boolean showBind;

    /** Billboards billboard/get offers, each at its timing ("launched" or "login"). */
    public List<Billboard> billboards = new ArrayList<>();

    /** The build update/check offers when it is newer than the caller's; null offers none. */
    public Build latestBuild;

    /** Holiday dates as the SDK sends them, without zero padding, e.g. "2025-10-1". */
    public Set<String> holidays = new HashSet<>();

    /** Paths (e.g. "vip/get/vip-info-sdk") whose requests go unanswered, as when the network fails. */
    public Set<String> unreachable = new HashSet<>();

    /** VIP WeChat QR code per cx account; an account with one gets the VIP dialog. */
    public Map<String, String> vipQrCodes = new HashMap<>();

    public static class Billboard {
        public int id;
        public String timing = "launched";
        /** "always", "once_a_day" or "only_once". */
        public String frequency = "always";
        public String title;
        public String txtContent;
        public String htmlContent;
        public String buttonTxt;
        public String theme;
        public int priority;
    }

    public static class Build {
        public String packageName;
        public int versionCode;
        public long releaseTime;
        public String url;
        public String updateTip;
        public boolean force;
        public int updateType;
    }
}

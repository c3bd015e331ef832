/*
 * Role reports and the customer-service link as the game reaches them: DradeNorAndroidSDK's
 * reportRoleInfo through CXUUser to role-change-event-report, the answer on SDKCallback, and
 * CXUUser's openCustomerService asking the new-question URL with the last reported role.
 */
package com.dradenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradenor.sdk.DradeNorAndroidSDK;
import com.google.gson.JsonObject;
import com.welbedex.sdk.SDKCallback;
import com.welbedex.sdk.internal.SDKObserver;
import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.plugin.CXUUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Drives role reports and the customer-service link through the SDK and checks what the harness
 * backend recorded. Report answers are captured by replacing SDKObserver's private callback field
 * with a dynamic proxy. The proxy records onReportRoleEvent and then forwards every call to the
 * original callback, so the game-side path still runs. Reports go out asynchronously, so each test
 * awaits the recorded requests or answers before asserting, and sorted sets make the checks
 * independent of arrival order. The customer-service test reports a role first, because its
 * request carries that role's name and server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest extends AppHarness {

    /**
     * Endpoint paths used as keys into backend.requests, which returns the JSON bodies the harness
     * recorded for that path.
     */
    private static final String REPORT = "app/sdk/v1/role-change-event-report";
    private static final String QUESTION = "customer_service/get/new-question-url-sdk";


    @Test
    public void dataTypesOneToFiveReportTheRoleAndTheAnswerReachesTheCallback() throws Exception {
        launch();
        String account = quickSignUp();
        List<String> answers = new ArrayList<>();
        // The callback is reached by reflection because it is a private field of the SDKObserver
        // singleton; the proxy has to be in place before any report is sent, or early answers
        // would be missed.
        Field field = SDKObserver.class.getDeclaredField("sdkCallback");
        field.setAccessible(true);
        SDKCallback inner = (SDKCallback) field.get(SDKObserver.getInstance());
        field.set(SDKObserver.getInstance(), Proxy.newProxyInstance(SDKCallback.class.getClassLoader(),
                new Class<?>[]{SDKCallback.class}, (proxy, method, args) -> {
                    // Each answer is kept as code and message joined by a space, for example 0 and
                    // the report type followed by a fixed suffix.
                    if (method.getName().equals("onReportRoleEvent")) answers.add(args[0] + " " + args[1]);
                    return method.invoke(inner, args);
                }));

        // Six types are submitted, but the wait and assertions below expect exactly five requests
        // and five answers, so type 6 must send nothing.
        for (int type = 1; type <= 6; type++) {
            DradeNorAndroidSDK.getInstance().reportRoleInfo(type, new GameExample.Role(), null);
        }
        // Waiting on answers rather than requests means every report has finished its round trip
        // before the recorded bodies are read.
        await(() -> answers.size() == 5, "five report answers");
        idle();

        // Every request must carry the signed-up account and the same role fields, which come from
        // GameExample.Role.
        List<JsonObject> sent = backend.requests(REPORT);
        assertEquals(5, sent.size());
        TreeSet<String> types = new TreeSet<>();
        for (JsonObject r : sent) {
            types.add(r.get("report_type").getAsString());
            assertEquals(account, r.get("game_account").getAsString());
            assertEquals("r-1", r.get("role_id").getAsString());
            assertEquals("旅人", r.get("role_name").getAsString());
            assertEquals(12, r.get("role_level").getAsInt());
            assertEquals("s1", r.get("server_id").getAsString());
            assertEquals("一区", r.get("server_name").getAsString());
            assertEquals(2, r.get("role_vip").getAsInt());
            assertEquals(50, r.get("role_gold").getAsInt());
        }
        // TreeSet orders the types alphabetically, so this string matches whatever order the
        // reports arrived in; a repeated type would shrink the set and fail the check.
        assertEquals("[createrole, entergame, quitgame, roleupgrade, selectserver]", types.toString());
        assertEquals("[0 createrole上报成功, 0 entergame上报成功, 0 quitgame上报成功, 0 roleupgrade上报成功, "
                + "0 selectserver上报成功]", new TreeSet<>(answers).toString());
    }

    @Test
    public void aServerChosenBeforeAnyRoleIsReportedWithLevelZero() {
        launch();
        quickSignUp();
        // Only the data type and the server are set, with no role fields; the test expects the
        // report to carry level 0 instead of failing or being skipped.
        UserExtraData chosen = new UserExtraData();
        chosen.setDataType(1);
        chosen.setServerID("s1");
        chosen.setServerName("一区");
        CXUUser.getInstance().submitExtraData(activity, chosen);
        await(() -> backend.requests(REPORT).size() == 1, "the select-server report");
        assertEquals(0, backend.requests(REPORT).get(0).get("role_level").getAsInt());
    }

    @Test
    public void customerServiceAsksTheLinkWithTheLastRoleAndOpensIt() {
        launch();
        String account = quickSignUp();
        // A role has to be reported before customer service is opened, since the question
        // request's roleName and serverName come from the last reported role.
        DradeNorAndroidSDK.getInstance().reportRoleInfo(3, new GameExample.Role(), null);
        idle();

        CXUUser.getInstance().openCustomerService(activity);
        await(() -> backend.requests(QUESTION).size() == 1, "the new-question url request");
        JsonObject asked = backend.requests(QUESTION).get(0);
        assertEquals(account, asked.get("account").getAsString());
        // The token expected is the one from the first login the harness recorded during sign-up.
        assertEquals(logins.get(0).getToken(), asked.get("accountToken").getAsString());
        assertEquals("旅人", asked.get("roleName").getAsString());
        assertEquals("一区", asked.get("serverName").getAsString());
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().startsWith(backend.baseUrl() + "page/customer-service?"));
        // The role name is expected in the query in percent-encoded UTF-8 form.
        assertTrue(view.getDataString(), view.getDataString().contains("roleName=%E6%97%85%E4%BA%BA"));

        // No app on the device handles the link: the code's toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, which sends openCustomerService down its failure branch.
        CXUUser.getInstance().openCustomerService(activity);
        await(() -> "开启微信小程序失败".equals(ShadowToast.getTextOfLatestToast()), "the no-app toast");
    }
}

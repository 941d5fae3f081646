/*
 * Sends real requests through WebService to the test backend and checks the connection outcome,
 * the JSON answer, and how the Gson models and GlobalData read it. request clears status, starts
 * the call, and polls until the callback sets it, leaving the parsed body in answer for the
 * assertions. Every test in the class shares these two fields. noAnswerIsNoConnection replaces the
 * backend for a while and restarts it on the same port however the test ends.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Api.WebService.RequestAPI;
import com.zenvirex.tmarket.Api.WebService.StatusConnection;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Order;
import com.zenvirex.tmarket.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;

/** The rules the jobs rest on: WebService's URLs and outcomes, the answers' parsing, GlobalData's text rules. */
public class RulesTest extends AppTestBase {

    private StatusConnection status;
    private JSONObject answer;

    private void request(RequestAPI api, HashMap<String, String> params) throws Exception {
        // Cleared first so the wait below ends on this request's callback, not on the previous
        // request's status.
        status = null;
        new WebService().startRequest(api, params, (requestAPI, statusConnection, map) -> {
            answer = null;
            try {
                // A RESULT that is not a String leaves answer null.
                if (map.get(WebService.RESULT) instanceof String)
                    answer = new JSONObject((String) map.get(WebService.RESULT));
            } catch (Exception e) {
                // A RESULT that is not valid JSON becomes an AssertionError inside the callback,
                // and status is then never set.
                throw new AssertionError(e);
            }
            // Assigned last, so once waitFor sees a status the answer is already in place.
            status = statusConnection;
        });
        waitFor(() -> status != null);
    }

    /**
     * Takes alternating keys and values, so params("id", "2") gives {id=2}. An odd count throws at
     * keyValues[i + 1], and a repeated key keeps its last value.
     */
    private static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void getValuesTravelAsPathSegmentsOrTheirQueryStrings() throws Exception {
        signIn(DEALER);
        request(RequestAPI.OrderDetails, params("id", "2"));
        assertEquals(StatusConnection.SUCCESS, status);
        assertEquals(2, answer.getJSONObject("order").getInt("id"));

        // the app's "Line_id" goes out as the query's line_id
        request(RequestAPI.LineOperationData, params("Line_id", "1"));
        assertTrue(answer.getBoolean("status"));
        assertEquals(1, answer.getJSONObject("operations").getInt("id"));

        request(RequestAPI.FAQ, new HashMap<>());
        assertEquals(store.faq.size(), answer.getJSONArray("faq").length());
    }

    @Test
    public void aRefusalIsReadFromStatusAndMessage() throws Exception {
        request(RequestAPI.LOGIN, params("mobile", DEALER, "password", "wrong"));
        // A wrong password still connects, so the refusal appears only in the body's status and
        // message.
        assertEquals(StatusConnection.SUCCESS, status);
        StatusResult result = new Gson().fromJson(answer.toString(), StatusResult.class);
        assertFalse(result.getStatuss());
        assertEquals(answer.getString("message"), result.getError());
        // After an answer with no message, a message that no known error matches is read as it is.
        new Gson().fromJson("{\"status\":true}", StatusResult.class).getRegisterTypeError();
        assertEquals(answer.getString("message"), result.getRegisterTypeError().getError());
    }

    @Test
    public void noAnswerIsNoConnection() throws Exception {
        int port = server.port();
        // Stopping the server leaves the port refusing connections.
        server.stop();
        try {
            request(RequestAPI.FAQ, new HashMap<>());
            assertEquals(StatusConnection.NO_CONNECTION, status);
            // A server that takes the connection and never answers.
            try (ServerSocket stalled = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
                request(RequestAPI.FAQ, new HashMap<>());
                assertEquals(StatusConnection.NO_CONNECTION, status);
            }
        } finally {
            // Runs after the stalled socket has closed and the port is free again, and runs even
            // when an assertion failed.
            server = BackendServer.start(port);
        }
    }

    @Test
    public void ordersParseFromTheAnswer() throws Exception {
        signIn(DEALER);
        request(RequestAPI.Orders, new HashMap<>());
        ArrayList<Order> orders = new Gson().fromJson(answer.getJSONArray("orders").toString(),
                new TypeToken<ArrayList<Order>>() {}.getType());
        Order canceled = null;
        // If order 2 is missing, canceled stays null and the next line throws.
        for (Order order : orders)
            if (order.id == 2)
                canceled = order;
        assertEquals("3", canceled.status);
        assertEquals("0", canceled.typeOrder);
        assertEquals("05329998877", canceled.number.number);
        // createdAt comes out as day/month/year hours:minutes.
        assertEquals("10/02/2026 11:00", GlobalData.convertDate(canceled.createdAt));
    }

    @Test
    public void textRules() {
        assertTrue(GlobalData.validEmail("dealer@example.com"));
        assertFalse(GlobalData.validEmail("dealer@"));
        assertFalse(GlobalData.validEmail(""));
        // Text that is not a date is returned unchanged.
        assertEquals("yesterday", GlobalData.convertDate("yesterday"));
    }
}

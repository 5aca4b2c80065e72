/*
 * Each test logs in, sends one RequestFactory call through send, and reads the result from the
 * captured answer or error. Some tests read it instead from the nodes and push tokens the stub
 * holds. The calls run in the order shown, because later calls depend on the session or node that
 * earlier ones set up.
 */
package com.zentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zentenix.activities.MainActivity;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.request.model.FeedbackRequest;
import com.zentenix.webservice.request.model.PushNotificationRequest;
import com.zentenix.webservice.request.model.UpdateDeviceRequest;
import com.zentenix.webservice.request.model.helpers.FieldDeviceColor;
import com.zentenix.webservice.request.model.helpers.FieldDeviceNickname;

import org.junit.Test;

/**
 * RequestFactory's calls that no screen makes yet, each checked by what the stub then holds.
 */
public class ServiceCallsTest extends AppTest {

    @Test
    public void logoutEndsTheSession() throws Exception {
        MainActivity main = logInAndOpenMain();
        send(main, RequestFactory.logoutJsonObject(main, capture));
        // The logout reply carries result true.
        assertTrue(answer.getBoolean("result"));
        // Feedback sent after logout must be refused as coming from an anonymous user, which shows
        // the session has ended.
        send(main, RequestFactory.sendFeedback(main, capture, new FeedbackRequest("t", "b")));
        assertEquals("Access denied for anonymous user", error.getMessage());
    }

    @Test
    public void updateDeviceChangesTheNodeFields() {
        MainActivity main = logInAndOpenMain();
        addDeviceAtStepOne(main, "ZX-1", "Bag");
        UpdateDeviceRequest request = new UpdateDeviceRequest();
        // The nid in the step-two fragment's arguments names the node to update.
        request.setNid(shown(main).getArguments().getString("nid"));
        request.setType("device");
        request.setFieldDeviceNickname(new FieldDeviceNickname("Keys"));
        request.setFieldDeviceColor(new FieldDeviceColor("#ba2026"));
        send(main, RequestFactory.updateDevice(main, capture, request));
        JsonObject node = stub.node(request.getNid());
        assertEquals("Keys", node.get("field_device_nickname").getAsString());
        assertEquals("#ba2026", node.get("field_device_color").getAsString());
        // The request leaves out the device id, which must stay as it was at creation.
        assertEquals("ZX-1", node.get("field_device_id").getAsString());
    }

    @Test
    public void feedbackBecomesANode() throws Exception {
        MainActivity main = logInAndOpenMain();
        send(main, RequestFactory.sendFeedback(main, capture, new FeedbackRequest("Hello", "Works well")));
        // The reply's nid points to the new feedback node in the stub.
        JsonObject node = stub.node(answer.getString("nid"));
        assertEquals("feedback", node.get("type").getAsString());
        assertEquals("Hello", node.get("title").getAsString());
        assertEquals("Works well", node.get("body").getAsString());
    }

    @Test
    public void aPushTokenIsRegisteredThenDeleted() {
        MainActivity main = logInAndOpenMain();
        send(main, RequestFactory.sendPushNotificationToken(main, capture,
                new PushNotificationRequest("tok-1", "android")));
        // Registering stores the token on the stub.
        assertTrue(stub.hasPushToken("tok-1"));
        send(main, RequestFactory.deletePushNotificationToken(main, capture, "tok-1"));
        // Deleting by the token's value removes it again.
        assertFalse(stub.hasPushToken("tok-1"));
    }
}

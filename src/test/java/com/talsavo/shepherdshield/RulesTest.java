/*
 * Checks the helpers the account screens rest on, without any screen: the Utilities validators,
 * its date formatters, and how Service turns HTTP replies into onSuccess or onError callbacks. The
 * reply test starts a local HttpServer on a free port and points the api.url system property at
 * it. It then calls Service once for each canned path, collecting each callback's fields into one
 * string. The finally block stops the server and clears the property, so later tests read api.url
 * as unset rather than as this dead address.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.DateHelperModel;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the account jobs rest on: the form validators, the date conversions and how a reply
 * becomes a success or an error.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The Robolectric application, passed as the context every Utilities call here takes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signUpValidatorNamesTheFirstBadField() {
        // The sign-up validator returns the message for the first bad field, or the string "true"
        // when all pass; a name of one space already fails, so a blank name counts as missing.
        assertEquals("Please enter your name", Utilities.validateSignupDetails(context, "a@b.co", "secret1", " ", "Male", "2001-03-05"));
        // Five characters are refused, while the six-character secret1 used in the other calls
        // passes.
        assertEquals("The password needs at least 6 characters", Utilities.validateSignupDetails(context, "a@b.co", "12345", "Ann", "Male", "2001-03-05"));
        // The spinner's placeholder text counts as no gender chosen, while Other passes.
        assertEquals("Please choose your gender", Utilities.validateSignupDetails(context, "a@b.co", "secret1", "Ann", "- Choose gender -", "2001-03-05"));
        assertEquals("Please choose your date of birth", Utilities.validateSignupDetails(context, "a@b.co", "secret1", "Ann", "Other", ""));
        assertEquals("true", Utilities.validateSignupDetails(context, "a@b.co", "secret1", "Ann", "Other", "2001-03-05"));
        assertEquals("Please enter your password", Utilities.validateLoginDetails(context, "a@b.co", "", null));
        assertEquals("Please enter your email", Utilities.validateEmail(context, ""));
        // For a good address, validateEmail returns an empty string, not the "true" the sign-up
        // validator uses for success.
        assertEquals("", Utilities.validateEmail(context, "a@b.co"));
    }

    @Test
    public void datesConvertBetweenThePickerTheScreenAndTheServer() {
        DateHelperModel picked = new DateHelperModel();
        picked.setDmYear(2001);
        // Month 2 formats as March, so DateHelperModel holds the picker's zero-based month.
        picked.setDmMonth(2);
        picked.setDmDay(5);
        String shown = Utilities.formatDate(picked, "dd-MMMM-yyyy", false);
        assertEquals("05-March-2001", shown);
        // Parsing with the short pattern dd-MMM-yyyy still accepts the full name March, giving the
        // server form 2001-03-05.
        assertEquals("2001-03-05", Utilities.formatDate(shown, "dd-MMM-yyyy", "yyyy-MM-dd", false));
        // An empty input gives an empty output instead of a parse failure.
        assertEquals("", Utilities.formatDate("", "dd-MMM-yyyy", "yyyy-MM-dd", false));
    }

    @Test
    public void repliesBecomeSuccessesOrErrors() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build api.url.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply(http, "/api/v3/data", 200, "{\"status\":\"Success\",\"data\":{\"a\":1},\"message\":\"m\"}");
        reply(http, "/api/v3/nodata", 200, "{\"status\":\"success\",\"message\":\"done\"}");
        reply(http, "/api/v3/coded", 200, "{\"status\":\"error\",\"code\":426,\"message\":\"old\",\"data\":{\"downloadLink\":\"x\"}}");
        reply(http, "/api/v3/failed", 500, "not json");
        http.start();
        // The base ends in /api/v3/, so the bare paths data, nodata, coded and failed reach the
        // contexts registered above.
        System.setProperty("api.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v3/");
        List<String> seen = new ArrayList<>();
        AppDriver.watch();
        try {
            for (String path : new String[]{"data", "nodata", "coded", "failed"}) {
                new Service().execute(path, 0, "{}", new IBaseService() {
                    @Override
                    public void onSuccess(String data, String message) {
                        seen.add(data + "|" + message);
                    }

                    @Override
                    public void onError(Error error) {
                        seen.add(error.getCode() + "|" + error.getTitle() + "|" + error.getMessage() + "|" + error.getData());
                    }
                });
                // The assertions below read seen by index, so each call is settled before the next
                // one to keep results in the order the paths are listed.
                AppDriver.settle();
            }
        } finally {
            http.stop(0);
            System.clearProperty("api.url");
        }
        assertEquals("{\"a\":1}|m", seen.get(0));
        // When the body has no data field, the success callback gets the message in both places:
        // done|done.
        assertEquals("done|done", seen.get(1));
        // A status of error gives an Error with the body's code 426, the title Error, the body's
        // message, and the data object kept as raw JSON.
        assertEquals("426|Error|old|{\"downloadLink\":\"x\"}", seen.get(2));
        // An HTTP 500 with a body that is not JSON gives code 500, an empty title, a generic
        // message, and the raw body as data.
        assertEquals("500||Oops !! Something went wrong.|not json", seen.get(3));
    }

    /**
     * Answers every request under path with the fixed status and UTF-8 body. The length comes from
     * the encoded bytes rather than the string, so it matches what is written.
     */
    private static void reply(HttpServer http, String path, int status, String body) {
        http.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }
}

package com.fenvetia.teacheranalytics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import campusserver.CampusServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Webservice GETs through the JVM proxy setting (surefire's argLine) from the stand-in server. */
public class WebserviceTest {

    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CampusServer.start(Integer.getInteger("campus.port"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String get(String query) throws InterruptedException {
        Webservice webservice = new Webservice(
                "http://campus-portal.example/webresources/users/authenticateUserV1?" + query);
        webservice.start();
        webservice.join();
        return webservice.output;
    }

    @Test
    public void loginAnswersTheSeededTeacherAndRefusesAWrongPassword() throws Exception {
        // "teach123" as LoginActivity sends it: the hex of its bytes
        String ok = get("login=GVHS&usrName=asha&pwd=7465616368313233");
        assertTrue(ok, ok.contains("\"status\":\"SUCCESS\""));
        assertTrue(ok, ok.contains("\"usrId\":101"));
        assertTrue(ok, ok.contains("\"ugpId\":3"));

        String wrong = get("login=GVHS&usrName=asha&pwd=" + "wrong".chars()
                .collect(StringBuilder::new, (b, c) -> b.append(Integer.toHexString(c)), StringBuilder::append));
        assertEquals("[{\"status\":\"FAILURE\"}]", wrong);
    }

    @Test
    public void unknownRouteLeavesNoOutput() throws Exception {
        Webservice webservice = new Webservice("http://campus-portal.example/webresources/no/suchRoute");
        webservice.start();
        webservice.join();
        assertNull(webservice.output);
    }
}

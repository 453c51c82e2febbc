/*
 * Holds the server base URL as a mutable static, which the test harness repoints at its own local
 * server before each run.
 */
package cn.ellavo.muser.httpdate;

public class AddressData {

    /**
     * The app server's base URL, ending in "/". The default is the stand-in server from stubs/
     * started on this machine with port 8080 (see the README).
     */
    public static String URLhead = "http://localhost:8080/";
}

/*
 * Exposes a static Instance slot and a no-op update() for the user centre to call.
 */
package cn.ellavo.muser.page;

import cn.ellavo.muser.httpdate.WholeActivity;

/** The search screen of the larger program: only what the user centre calls. */
public class SearchActivity extends WholeActivity {

    /** The open search screen, or null while there is none. */
    public static SearchActivity Instance;

    public void update() {
    }
}

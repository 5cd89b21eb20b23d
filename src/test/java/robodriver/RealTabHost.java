package robodriver;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code, as on a phone: Robolectric's built-in ShadowTabHost keeps tabs in a
 * list and puts every indicator on top of the page instead of in the TabWidget, so the bottom tabs of MainActivity
 * were not drawn where a finger reaches them. Registered in robolectric.properties; it replaces nothing else.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

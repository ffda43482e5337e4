/*
 * Builds ShortcutButtonLayout on the Robolectric application and checks that its text view shows
 * the English label and that its image view received a drawable.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutButtonLayoutTest {

    @Test
    public void readsItsLabelAndIconThroughTheFirstCommitR() {
        ShortcutButtonLayout layout = new ShortcutButtonLayout(RuntimeEnvironment.getApplication());

        assertEquals("Add to desktop", layout.textView.getText().toString());
        assertNotNull(layout.imageView.getDrawable());
    }
}

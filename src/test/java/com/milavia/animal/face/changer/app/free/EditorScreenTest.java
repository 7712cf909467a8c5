/*
 * Checks the editor's first screen. It verifies the action bar title and the number of children in
 * the canvas layout. It checks that each tool icon shows only its own panel and hides the other
 * three. It also checks that the font dialog lists 25 fonts and applies the picked one to the text
 * label.
 */
package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest extends EditorOnPhoto {

    @Test
    public void editorOpensWithItsTitleAndEachToolShowsItsPanel() {
        assertEquals(editor.getString(R.string.title_activity_editing), editor.getSupportActionBar().getTitle());
        // The canvas layout starts with four children, before any object is added.
        assertEquals(4, ((RelativeLayout) editor.findViewById(R.id.rel_main)).getChildCount());
        // Each row pairs a tool icon with the panel it should reveal.
        int[][] toolPanels = {{R.id.img_smulge, R.id.rel_smudge}, {R.id.img_objects, R.id.rel_object},
                {R.id.img_paint, R.id.rel_paint}, {R.id.img_text, R.id.rel_text}};
        for (int[] toolPanel : toolPanels) {
            AppStart.click(editor.findViewById(toolPanel[0]));
            for (int[] other : toolPanels) {
                // Comparing the row arrays by identity picks out the clicked tool's own panel.
                assertEquals(other == toolPanel ? View.VISIBLE : View.GONE,
                        editor.findViewById(other[1]).getVisibility());
            }
        }
    }

    @Test
    public void fontDialogListsEveryFontAndPickingOneSetsTheLabel() {
        TextView label = (TextView) editor.findViewById(R.id.txt_view);
        Typeface before = label.getTypeface();
        AppStart.click(editor.findViewById(R.id.font_btn));

        Dialog fonts = ShadowDialog.getLatestDialog();
        ListView list = fonts.findViewById(R.id.id_list_view);
        assertEquals(25, list.getAdapter().getCount());
        // Clicks list position 3 with a null view; the label's typeface must then differ from the
        // one read before the dialog opened.
        list.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();

        assertNotSame(before, label.getTypeface());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertTrue(!fonts.isShowing());
    }
}

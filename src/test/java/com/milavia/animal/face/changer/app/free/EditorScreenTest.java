package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editorOpensWithTitle() throws Exception {
        FunyAnimalEditingActivity editor = AppStart.openEditor(AppStart.writePhoto(folder.getRoot(), 400, 200));
        assertEquals(editor.getString(R.string.title_activity_editing), editor.getSupportActionBar().getTitle());
    }
}

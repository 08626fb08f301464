/*
 * Checks the CacheFiles helpers on Robolectric's application context. The tests cover URL-keyed
 * cache file lookup, treating empty files as incomplete, writing strings and reading JSON into
 * CountResult, and relocating the download tree with setStoragePath plus moveDirectory. Every file
 * the tests create sits under the app's cache or files directory.
 */
package com.valletix.namibox.common.util;

import android.content.Context;

import com.valletix.namibox.common.bridge.CountResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheFilesTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheFilesAreKeyedByUrlAndEmptyOnesAreIncomplete() throws Exception {
        // The same URL must map to an equal File and a different URL to a different one. The
        // lookup does not create the file, which is why createNewFile is expected to return true
        // next.
        File a = CacheFiles.getCacheFile(context, "http://o.studio.example/a.mp3");
        assertEquals(a, CacheFiles.getCacheFile(context, "http://o.studio.example/a.mp3"));
        assertNotEquals(a, CacheFiles.getCacheFile(context, "http://o.studio.example/b.mp3"));
        assertTrue(a.createNewFile());
        // A zero-length file counts as incomplete. Writing the JSON text makes it non-empty, and
        // then it no longer counts as incomplete.
        assertTrue(CacheFiles.isIncomplete(a));
        CacheFiles.writeString("{\"count_praise\":3}", a, "utf-8");
        assertFalse(CacheFiles.isIncomplete(a));
        assertEquals(3, CacheFiles.readJsonFile(a, CountResult.class).count_praise);
    }

    @Test
    public void badOrMissingJsonGivesNull() {
        // Text that is not JSON and a file that does not exist both give null rather than an
        // exception.
        assertNull(CacheFiles.fromJson("<html>", CountResult.class));
        assertNull(CacheFiles.readJsonFile(new File(context.getCacheDir(), "missing"), CountResult.class));
    }

    @Test
    public void storagePathMovesTheDownloadTreeAndDeleteRemovesItWhole() throws Exception {
        // The old root is read before the storage path changes, because getDownloadDirectory
        // answers from the current setting once it is changed.
        File oldRoot = CacheFiles.getDownloadDirectory(context);
        File work = new File(CacheFiles.getUserRootDir(context), "b001/page1.mp3");
        assertTrue(work.getParentFile().mkdirs());
        CacheFiles.writeString("audio", work, "utf-8");
        File newPath = new File(context.getFilesDir(), "card");
        CacheFiles.setStoragePath(context, newPath.getPath());
        // setStoragePath only records the new location and moveDirectory does the moving. The file
        // then appears under download/user/ of the new path, so the user root lies inside the
        // download directory.
        CacheFiles.moveDirectory(oldRoot, CacheFiles.getDownloadDirectory(context));
        File moved = new File(newPath, "download/user/b001/page1.mp3");
        // Five is the byte length of "audio" in UTF-8. Both size checks therefore show the content
        // moved intact and that nothing else is counted under the new path.
        assertEquals(5, moved.length());
        assertEquals(5, CacheFiles.getDirectorySize(newPath));
        // A single deleteFile call removes the whole non-empty tree, including the path itself.
        assertTrue(CacheFiles.deleteFile(newPath));
        assertFalse(newPath.exists());
    }
}

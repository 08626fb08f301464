/*
 * Receives shared text and/or an image from another app and turns it into a share through the
 * web-view fragment. onCreate splits EXTRA_TEXT into a link and a title, starts an upload of any
 * EXTRA_STREAM image, and puts the page to open into the intent before the base onCreate runs. The
 * flags pageFinished and imageDone gate setShareContent, which is called from the page-finished
 * callback and from both upload callbacks, so the share runs only once both steps are done, in
 * either order. All share data travels as extras on the activity's own intent.
 */
package com.valletix.namibox.common.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valletix.namibox.common.bridge.ImageUploadResult;
import com.valletix.namibox.common.util.CacheFiles;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareCZQActivity extends BaseWebViewActivity {

    public static final String ARG_TITLE = "share_title";
    public static final String ARG_CONTENT = "share_content";
    public static final String ARG_FROM = "share_from";
    public static final String ARG_LINK_URL = "url_link";
    public static final String ARG_FRIEND_TITLE = "share_friend";
    public static final String ARG_IMAGE_URL = "url_image";

    boolean imageDone;
    private boolean pageFinished;

    static final String REG = "[a-zA-Z]+://[^\\s]*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            Pattern pattern = Pattern.compile(REG);
            Matcher matcher = pattern.matcher(text);
            // The title is the text with every link removed, so the example above leaves "see
            // now" with its spaces kept.
            String title = text.replaceAll(REG, "");
            // Each match overwrites ARG_LINK_URL, so with several links only the last one is
            // shared.
            while (matcher.find()) {
                String link = matcher.group();
                intent.putExtra(ARG_LINK_URL, link);
            }
            intent.putExtra(ARG_FRIEND_TITLE, title);
        }

        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        uploadImage(uri);

        intent.putExtra("url", getBaseUrl() + "/diary/diary_nc?redirect=/diary/diary_me");
        super.onCreate(savedInstanceState);
    }

    private void uploadImage(Uri uri) {
        // With no image the image step counts as done at once, and only the page load is awaited.
        if (uri == null) {
            imageDone = true;
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The stream stays null when the content resolver could not open the uri; the share then
        // goes ahead without an image.
        if (inputStream == null) {
            imageDone = true;
            return;
        }
        showProgress("正在加载...");
        uploadImageFile(getBaseUrl() + "/diary/uploadfile?content_type=diary", inputStream,
                new UploadCallbacks.ResultCallback() {
                    @Override
                    public void success(String result) {
                        // The response is parsed as JSON into ImageUploadResult; if that yields
                        // null no image URL is stored, and setShareContent later sends an empty
                        // string.
                        ImageUploadResult uploadResult = CacheFiles.fromJson(result, ImageUploadResult.class);
                        if (uploadResult != null) {
                            getIntent().putExtra(ARG_IMAGE_URL, uploadResult.web_url);
                        }
                        imageDone = true;
                        hideProgress();
                        setShareContent();
                    }

                    @Override
                    public void error(String error) {
                        // A failed upload still marks the image step done, so the share is not
                        // blocked.
                        imageDone = true;
                        hideProgress();
                        setShareContent();
                    }
                });
    }

    @Override
    protected void onPageFinished() {
        pageFinished = true;
        setShareContent();
    }

    final void setShareContent() {
        // Whichever of the page load and the image step finishes second gets past this check and
        // performs the share.
        if (!pageFinished || !imageDone) {
            return;
        }
        Intent intent = getIntent();
        String urlImage = intent.getStringExtra(ARG_IMAGE_URL);
        String urlLink = intent.getStringExtra(ARG_LINK_URL);
        String title = intent.getStringExtra(ARG_TITLE);
        String friendTitle = intent.getStringExtra(ARG_FRIEND_TITLE);
        String content = intent.getStringExtra(ARG_CONTENT);
        String from = intent.getStringExtra(ARG_FROM);
        // A share needs both a link and a non-empty title left after removing the links; otherwise
        // the user gets a toast and the activity closes.
        if (!TextUtils.isEmpty(urlLink) && !TextUtils.isEmpty(friendTitle)) {
            // A missing source defaults to "other".
            from = TextUtils.isEmpty(from) ? "other" : from;
            urlImage = urlImage == null ? "" : urlImage;
            getFragment().share(from, urlImage, urlLink, title, friendTitle, content);
        } else {
            toast("乐学宝不支持分享此内容");
            finish();
        }
    }
}

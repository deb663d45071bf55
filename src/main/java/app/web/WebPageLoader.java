package app.web;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import androidx.core.text.HtmlCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a web page and reports its title. loadUrl blocks until the page is read, so callers run it
 * on a background thread.
 */
public class WebPageLoader {

    private static final Pattern TITLE_PATTERN = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final int TIMEOUT_MILLIS = 15000;

    public interface WebPageListener {
        /**
         * The page's title, or null when it has none.
         */
        void onPageFinished(String title);

        /**
         * The page was not loaded; both arguments are null, as no WebView loads the page.
         */
        void onPageError(WebResourceRequest request, WebResourceError error);
    }

    private WebPageListener listener;
    private HttpURLConnection connection;

    public WebPageLoader(Context context) {
    }

    public void setOnWebViewListener(WebPageListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        String page;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            }
            page = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onPageError(null, null);
            return;
        } finally {
            stopLoading();
        }
        Matcher matcher = TITLE_PATTERN.matcher(page);
        listener.onPageFinished(matcher.find()
                ? HtmlCompat.fromHtml(matcher.group(1), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
                : null);
    }

    public void stopLoading() {
        if (connection != null) connection.disconnect();
    }
}

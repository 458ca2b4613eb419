/*
 * Routes each decoded QR string from the base scanner to a screen, and every branch closes the
 * scanner afterwards. A link with the download-page prefix loses that prefix and four more
 * characters. The rest is URL-decoded, then Base64-decoded into an organization id for the
 * organization detail page. Any other non-empty text goes to the plain result page.
 */
package com.lanletia.utils.qrcode;

import android.content.Intent;
import android.text.TextUtils;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHLog;
import com.lanletia.duida.ui.student.OrganizationDetailActivity;
import com.lanletia.huahansoftqrcodeutils.activity.BaseCaptureActivity;
import com.lanletia.huahansoftqrcodeutils.activity.CaptureResultActivity;

import java.net.URLDecoder;

/**
 * 功能描述：扫描二维码
 */
public final class CaptureActivity extends BaseCaptureActivity {

    /**
     * Empty results close the scanner. Download-page links are read as organization links. Any other text is
     * shown as plain text.
     */
    @Override
    protected void onHandleDecode(String result) {
        HHLog.i("onHandleDecode", "result==" + result);
        if (TextUtils.isEmpty(result)) {
            finish();
        } else if (HHFormatUtils.isHttpUrl(result) && result.startsWith("http://app.example/download.html?")) {
            result = result.replace("http://app.example/download.html?", "");
            // Fewer than four characters leaves nothing to skip, and substring(4) would throw.
            if (result.length() < 4) {
                finish();
                return;
            }
            // Example: a remainder of "abcdXYZ" keeps "XYZ".
            result = result.substring(4, result.length());
            try {
                // Malformed percent escapes throw IllegalArgumentException, which closes the
                // scanner without opening any page.
                result = URLDecoder.decode(result);
            } catch (IllegalArgumentException e) {
                finish();
                return;
            }
            // The Base64 text decoded here is passed on as the organization_id extra.
            String organization_id = HHEncryptUtils.decodeBase64(result);
            Intent intent = new Intent(getPageContext(),OrganizationDetailActivity.class);
            intent.putExtra("isCapture",true);
            intent.putExtra("organization_id",organization_id);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getPageContext(), CaptureResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            finish();
        }
    }
}

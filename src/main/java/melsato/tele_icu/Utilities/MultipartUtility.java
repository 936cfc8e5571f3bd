package melsato.tele_icu.Utilities;

import java.io.IOException;

import melsato.tele_icu.MainCode.MultipartUtility2;

/**
 * The POST of form fields every REST call makes; MainCode.MultipartUtility2 does the work.
 */
public class MultipartUtility extends MultipartUtility2 {

    public MultipartUtility(String requestURL, String charset) throws IOException {
        super(requestURL, charset);
    }
}

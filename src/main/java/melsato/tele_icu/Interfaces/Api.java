/*
 * Retrofit service with two multipart POST calls to a message endpoint: one sends a message along
 * with vital-sign readings and patient identity fields, the other fetches messages. Both return
 * the raw ResponseBody, so callers must read and parse the reply themselves.
 */
package melsato.tele_icu.Interfaces;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {

    /**
     * Fifteen parts, each wrapped as a RequestBody by the caller. Several Java parameter names
     * differ from their wire names, for example nibp comes from bp and co2 from resp.
     */
    @Multipart
    @POST("message/send_msg")
    Call<ResponseBody> sendToServer(@Part("send_id") RequestBody send_id,
                                    @Part("rec_id") RequestBody rec_id,
                                    @Part("focus_para") RequestBody focus_para,
                                    @Part("msg") RequestBody message,
                                    @Part("hr") RequestBody hrt,
                                    @Part("spo2") RequestBody sp2,
                                    @Part("ibp1") RequestBody ibp1,
                                    @Part("ibp2") RequestBody ibp2,
                                    @Part("nibp") RequestBody bp,
                                    @Part("co2") RequestBody resp,
                                    @Part("temp") RequestBody temp,
                                    @Part("name") RequestBody p_name,
                                    @Part("bed") RequestBody p_bed_no,
                                    @Part("pt_id") RequestBody p_id,
                                    @Part("monitor") RequestBody ecg);

    /**
     * Plain String parts go through Retrofit's converter; the value passed as lastMsgId is sent as
     * the send_id part.
     */
    @Multipart
    @POST("message/fetch_msg")
    Call<ResponseBody> fetchToServer(@Part("send_id") String lastMsgId, @Part("focus_para") String focus_para);


}

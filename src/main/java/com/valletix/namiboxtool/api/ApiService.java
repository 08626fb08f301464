/*
 * Declares the Retrofit endpoints of the reading API, all resolved against AppUrls.baseUrl.
 * Methods that take a Callback run asynchronously and deliver the parsed reply to it. Methods that
 * return a model block the calling thread and throw RetrofitError on failure, so they must not run
 * on the main thread. Replies are parsed by the default Gson converter into the model classes.
 */
package com.valletix.namiboxtool.api;

import com.valletix.namibox.common.bridge.TokenResult;
import com.valletix.namiboxtool.model.Banner;
import com.valletix.namiboxtool.model.DeleteResult;
import com.valletix.namiboxtool.model.LoginResult;
import com.valletix.namiboxtool.model.LogoutResult;
import com.valletix.namiboxtool.model.PersonalInfo;
import com.valletix.namiboxtool.model.SaveResult;
import com.valletix.namiboxtool.model.SimpleResult;
import com.valletix.namiboxtool.model.StatsInfo;
import com.valletix.namiboxtool.model.VideoUrlResult;
import com.valletix.namiboxtool.model.WorkExistsResult;
import com.valletix.namiboxtool.model.WorkList;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface ApiService {
    /**
     * Blocking login that sends only the session id as a form field, to the same path as login.
     */
    @FormUrlEncoded
    @POST("/api/app/reading/login")
    LoginResult loginBySession(@Field("session_id") String sessionId);

    /**
     * Asynchronous login that sends the username and password as form fields.
     */
    @FormUrlEncoded
    @POST("/api/app/reading/login")
    void login(@Field("username") String username, @Field("pwd") String pwd, Callback<LoginResult> callback);

    @GET("/api/app/regtoken")
    void getRegToken(@Query("token") String token, Callback<SimpleResult> callback);

    @GET("/api/app/reading/get_statics_info")
    void getStaticsInfo(Callback<StatsInfo> callback);

    /**
     * Multipart profile save: alias, introduce and sys_banner go as text parts, while avatar and
     * user_banner go as file parts.
     */
    @Multipart
    @POST("/api/app/reading/personalSaving")
    void savePersonalInfo(@Part("alias") TypedString alias, @Part("introduce") TypedString introduce,
                          @Part("avatar") TypedFile avatar, @Part("user_banner") TypedFile userBanner, @Part("sys_banner") TypedString sysBanner,
                          Callback<SaveResult> callback);

    /**
     * Blocking upload call with six text parts; uploadWorkWithId posts to the same path and adds
     * persistent_id.
     */
    @Multipart
    @POST("/audits/app/reading/upload_works_by_sftp")
    SimpleResult uploadWork(@Part("content_type") TypedString content_type, @Part("introduce") TypedString introduce, @Part("bookid") TypedString bookid, @Part("file_size") TypedString file_size, @Part("title") TypedString title, @Part("subtype") TypedString subtype);

    /**
     * Requests an upload token for a file; every argument is sent as a form field.
     */
    @FormUrlEncoded
    @POST("/api/app/get_upload_token")
    void getUploadToken(@Field("file_name") String filename, @Field("file_format") String file_format, @Field("thumbnail") String thumbnail, @Field("cut_time") String cut_time, Callback<TokenResult> callback);

    @Multipart
    @POST("/audits/app/reading/upload_works_by_sftp")
    void uploadWorkWithId(@Part("content_type") TypedString content_type, @Part("introduce") TypedString introduce, @Part("bookid") TypedString bookid, @Part("file_size") TypedString file_size, @Part("title") TypedString title, @Part("subtype") TypedString subtype, @Part("persistent_id") TypedString persistent_id, Callback<SimpleResult> callback);

    /**
     * Blocking fetch of the user's works, filtered by the step query value.
     */
    @GET("/api/app/reading/get_myworks")
    WorkList getMyWorks(@Query("step") String step);

    @GET("/api/app/reading/check_work_exits")
    void checkWorkExists(@Query("bookid") String bookid, Callback<WorkExistsResult> callback);

    @GET("/api/app/reading/get_personal_info")
    void getPersonalInfo(Callback<PersonalInfo> callback);

    /**
     * The ids string is sent as a single id query value.
     */
    @GET("/api/app/reading/delete_block_works")
    void deleteBlockWorks(@Query("id") String ids, Callback<DeleteResult> callback);

    @GET("/api/app/reading/loginout")
    void logout(Callback<LogoutResult> callback);

    /**
     * The reply body is parsed as a plain JSON array of strings.
     */
    @GET("/api/app/reading/get_freeaudio_subtype")
    void getFreeAudioSubtypes(@Query("type") String type, Callback<String[]> callback);

    @GET("/api/app/user/sys_banner")
    void getSysBanners(Callback<List<Banner>> callback);

    @GET("/api/app/get_new_user_video_url")
    void getNewUserVideoUrl(Callback<VideoUrlResult> callback);
}

/*
 * Static facade over the service from NetSDK.getsHttpApiService(). Each method builds the request
 * object its endpoint expects and returns the service's result unchanged. Most calls come in
 * pairs: a plain method that returns a DataResponse and an LD method that returns LiveData.
 * Uploads wrap a File in a one-part multipart form, and downLoad is the one call that is enqueued
 * with a callback. No state is kept, but every method dereferences getsHttpApiService(), so it
 * must return a service before any call.
 */
package com.calratra.network.utils;

import androidx.lifecycle.LiveData;

import com.calratra.network.api.NetSDK;
import com.calratra.network.common.BaseReq;
import com.calratra.network.data.ApiResponse;
import com.calratra.network.data.DataResponse;
import com.calratra.network.progress.DownloadCallback;
import com.calratra.network.progress.DownloadListener;
import com.calratra.network.req.CreatePhotoRepairOrder;
import com.calratra.network.req.CreatrOrderReq;
import com.calratra.network.req.LoginReq;
import com.calratra.network.req.QueryPhotoRepairOrderReq;
import com.calratra.network.req.RegisterReq;
import com.calratra.network.req.UpdatePhotoRepairOrderReq;
import com.calratra.network.req.VerificationReq;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.OrderStatus;
import com.calratra.network.res.ProductRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.RegisterRes;
import com.calratra.network.res.UpdatePhotoRepairOrderRes;
import com.calratra.network.res.UpdateProductFeatureRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.res.VerificationRes;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpUtils<T> {


    /**
     * Sends an empty BaseReq, so only what BaseReq fills in by itself reaches the server.
     */
    public static DataResponse<ConfigRes> findConfig(){
        return NetSDK.getsHttpApiService().findConfig(new BaseReq());
    }

    public static LiveData<DataResponse<ConfigRes>> findConfigLD(){
        return NetSDK.getsHttpApiService().findConfigLD(new BaseReq());
    }

    public static DataResponse<LoginRes> login(String username, String password){
        return NetSDK.getsHttpApiService().login(new LoginReq(username,password));
    }

    public static LiveData<DataResponse<LoginRes>> loginLD(String username, String password){
        return NetSDK.getsHttpApiService().loginLD(new LoginReq(username,password));
    }


    /**
     * Unlike the three-argument overload, this leaves isVerification and verifyCode unset on the
     * request.
     */
    public static DataResponse<RegisterRes> register(String username, String password){
        RegisterReq registerReq=new RegisterReq();
        registerReq.setUsername(username);
        registerReq.setPassword(password);
        return NetSDK.getsHttpApiService().register(registerReq);
    }

    public static LiveData<DataResponse<RegisterRes>> registerLD(String username, String password){
        RegisterReq registerReq=new RegisterReq();
        registerReq.setUsername(username);
        registerReq.setPassword(password);
        return NetSDK.getsHttpApiService().registerLD(registerReq);
    }


    /**
     * Sets isVerification to "1" and attaches verifyCode; this overload has no LiveData twin.
     */
    public static DataResponse<RegisterRes> register(String username,String password,String verifyCode){
        RegisterReq registerReq=new RegisterReq();
        registerReq.setUsername(username);
        registerReq.setPassword(password);
        registerReq.setIsVerification("1");
        registerReq.setVerifyCode(verifyCode);
        return NetSDK.getsHttpApiService().register(registerReq);
    }

    public static LiveData<DataResponse<VerificationRes>> getVerificationLD(String phone){
        VerificationReq verificationReq=new VerificationReq(phone);
        return NetSDK.getsHttpApiService().getVerificationLD(verificationReq);

    }
    public static DataResponse<VerificationRes> getVerification(String phone){
        VerificationReq verificationReq=new VerificationReq(phone);
        return NetSDK.getsHttpApiService().getVerification(verificationReq);

    }


    public static DataResponse<OrderStatus> queryOrderStatus(long id){
        return NetSDK.getsHttpApiService().queryOrderStatus(id);
    }
    /**
     * Shares the queryProducthf endpoint with queryProductNum and differs only in the flag: "0"
     * here, "1" there.
     */
    public static DataResponse<ProductRes> queryProduct(){
        return NetSDK.getsHttpApiService().queryProducthf("0");
    }
    public static DataResponse<ProductRes> queryProductNum(){
        return NetSDK.getsHttpApiService().queryProducthf("1");
    }
    public static DataResponse<UpdateProductFeatureRes> updateProductFeature(String productId,String productFeature){
        return NetSDK.getsHttpApiService().updateProductFeatureRes(productId,productFeature);
    }

    /**
     * Arguments go to the CreatrOrderReq constructor in the same order they arrive.
     */
    public static DataResponse<CreateOrderRes> createOrder(int orderType, String productId, String inviteCode, double price, String productName, String payDesc ){
        CreatrOrderReq creatrOrderReq=new CreatrOrderReq( orderType,  productId,  inviteCode,  price,  productName,  payDesc);
        return NetSDK.getsHttpApiService().createOrder(creatrOrderReq);

    }
    /**
     * The method takes currentPageIndex before pageSize, but the request constructor receives
     * pageSize first; for example, queryPhotoRepairOrder(0, 1, 20) builds the request with (0, 20,
     * 1).
     */
    public static DataResponse<QueryPhotoRepairOrderRes> queryPhotoRepairOrder(int dealStatus, int currentPageIndex, int pageSize){
        QueryPhotoRepairOrderReq photoRepairOrderReq=new QueryPhotoRepairOrderReq(dealStatus, pageSize, currentPageIndex);
        return NetSDK.getsHttpApiService().queryPhotoRepairOrder(photoRepairOrderReq);

    }
    public static ApiResponse logoutUser(){
        return NetSDK.getsHttpApiService().logoutUser();
    }

    /**
     * Same argument swap as queryPhotoRepairOrder: pageSize is passed to the request before
     * currentPageIndex.
     */
    public static LiveData<DataResponse<QueryPhotoRepairOrderRes>> queryPhotoRepairOrderLD(int dealStatus, int currentPageIndex, int pageSize){
        QueryPhotoRepairOrderReq photoRepairOrderReq=new QueryPhotoRepairOrderReq(dealStatus, pageSize, currentPageIndex);
        return NetSDK.getsHttpApiService().queryPhotoRepairOrderLD(photoRepairOrderReq);

    }
    /**
     * Builds a one-part form body with the file's content under the part name
     * NetSDK.sMultipartName and the file's own name as the filename, then posts it to uploadFile.
     */
    public static DataResponse<UploadImageRes> uploadImage(File file){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // OkHttp reads the File only when the body is written, so a missing or unreadable file
        // fails during the send, not here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        LogUtils.d("cqc"+file.getName());
         builder.addFormDataPart(NetSDK.sMultipartName,file.getName(),requestBody);
        MultipartBody.Part.createFormData(NetSDK.sMultipartName, file.getName(), requestBody);
        return NetSDK.getsHttpApiService().uploadFile(builder.build());
    }

    /**
     * type picks the endpoint: the NetSDK.RECOVER_ codes map to uploadFile, uploadFileScale,
     * uploadFileLashen, uploadFileFog and uploadFileAnime. Any other value falls back to uploadFile.
     */
    public static DataResponse<UploadImageRes> uploadImage(File file,int type){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        LogUtils.d("cqc"+file.getName());
        builder.addFormDataPart(NetSDK.sMultipartName,file.getName(),requestBody);
        MultipartBody.Part.createFormData(NetSDK.sMultipartName, file.getName(), requestBody);
        // Starts null, but every branch, including default, assigns it before the return.
        DataResponse<UploadImageRes> dataResponse=null;
        switch (type) {
            case NetSDK.RECOVER_BLACK_WHITE:
                dataResponse=NetSDK.getsHttpApiService().uploadFile(builder.build());
                break;
            case NetSDK.RECOVER_SCALE:
                dataResponse=NetSDK.getsHttpApiService().uploadFileScale(builder.build());
                break;
            case NetSDK.RECOVER_LASHEN:
                dataResponse=NetSDK.getsHttpApiService().uploadFileLashen(builder.build());
                break;
            case NetSDK.RECOVER_FOG:
                dataResponse=NetSDK.getsHttpApiService().uploadFileFog(builder.build());
                break;
            case NetSDK.RECOVER_DONGMAN:
                dataResponse=NetSDK.getsHttpApiService().uploadFileAnime(builder.build());
                break;
            default:
                dataResponse=NetSDK.getsHttpApiService().uploadFile(builder.build());
                break;
        }
        return dataResponse;
    }

    /**
     * Arguments match the eight-argument CreatePhotoRepairOrder constructor in order; the result
     * type is the same CreateOrderRes that createOrder returns.
     */
    public static DataResponse<CreateOrderRes> createPhotoRepairOrder(int dn, String imgUrl, int payType, String productId, String productName, double rice, String phone, String payDesc){
        CreatePhotoRepairOrder photoRepairOrder=new CreatePhotoRepairOrder(dn, imgUrl, payType, productId, productName, rice, phone, payDesc);
        return NetSDK.getsHttpApiService().createPhotoRepairOrder(photoRepairOrder);
    }

    public static DataResponse<UpdatePhotoRepairOrderRes> updatePhotoRepairOrder(String id, String dealStatus, String payDesc){
        // The first constructor argument is fixed at 2 in both update methods, and callers cannot
        // change it.
        UpdatePhotoRepairOrderReq photoRepairOrderReq=new UpdatePhotoRepairOrderReq(2,id,dealStatus,payDesc);
        return NetSDK.getsHttpApiService().updatePhotoRepairOrder(photoRepairOrderReq);

    }

    public static LiveData<DataResponse<UpdatePhotoRepairOrderRes>> updatePhotoRepairOrderLD(String id, String dealStatus, String payDesc){
        UpdatePhotoRepairOrderReq photoRepairOrderReq=new UpdatePhotoRepairOrderReq(2,id,dealStatus,payDesc);
        return NetSDK.getsHttpApiService().updatePhotoRepairOrderLD(photoRepairOrderReq);

    }




    public static void downLoad(String fileUrl, File file, DownloadListener listener) {

        // enqueue returns at once; the target file and the listener go to DownloadCallback, which
        // receives the call's outcome later.
        NetSDK.getsHttpApiService().downloadFile(fileUrl).enqueue(new DownloadCallback(file, listener));

    }

}

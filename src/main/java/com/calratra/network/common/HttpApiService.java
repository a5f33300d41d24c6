package com.calratra.network.common;

import androidx.lifecycle.LiveData;

import com.calratra.network.api.NetSDK;
import com.calratra.network.data.ApiResponse;
import com.calratra.network.data.DataResponse;
import com.calratra.network.req.CityFreeReq;
import com.calratra.network.req.CreatePhotoRepairOrder;
import com.calratra.network.req.CreatrOrderReq;
import com.calratra.network.req.LoginReq;
import com.calratra.network.req.QueryPhotoRepairOrderReq;
import com.calratra.network.req.RegisterReq;
import com.calratra.network.req.UpdatePhotoRepairOrderReq;
import com.calratra.network.req.VerificationReq;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.IsCityFreeRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.OrderStatus;
import com.calratra.network.res.ProductRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.RegisterRes;
import com.calratra.network.res.UpdatePhotoRepairOrderRes;
import com.calratra.network.res.UpdateProductFeatureRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.res.VerificationRes;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @description 网络请求
 */
public interface HttpApiService {
    /**
     * 下载文件
     */
    @Streaming
    @GET
    retrofit2.Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 黑白照片 上色
     */
    @POST(NetSDK.API_PREFIX + "picture/colourize")
    DataResponse<UploadImageRes> uploadFile(@Body MultipartBody body);

    /**
     * 头像 动漫化
     */
    @POST(NetSDK.API_PREFIX + "picture/selfieAnime")
    DataResponse<UploadImageRes> uploadFileAnime(@Body MultipartBody body);

    /**
     * 去雾
     */
    @POST(NetSDK.API_PREFIX + "picture/dehaze")
    DataResponse<UploadImageRes> uploadFileFog(@Body MultipartBody body);

    /**
     * l拉伸 修复
     */
    @POST(NetSDK.API_PREFIX + "picture/stretchRestore")
    DataResponse<UploadImageRes> uploadFileLashen(@Body MultipartBody body);

    /**
     * 图片清晰度 增强
     */
    @POST(NetSDK.API_PREFIX + "picture/imageQualityEnhance")
    DataResponse<UploadImageRes> uploadFileScale(@Body MultipartBody body);

    /**
     * 注销
     */
    @GET(NetSDK.API_PREFIX + "user/logoutUser")
    ApiResponse logoutUser();

    /**
     * 获取验证吗
     */
    @POST(NetSDK.API_PREFIX + "user/sendMessageCode")
    DataResponse<VerificationRes> getVerification(@Body VerificationReq pReq);

    /**
     * login
     */
    @POST(NetSDK.API_PREFIX + "user/login")
    DataResponse<LoginRes> login(@Body LoginReq pRes);

    /**
     * login by liveData
     */
    @POST(NetSDK.API_PREFIX + "user/login")
    LiveData<DataResponse<LoginRes>> loginLD(@Body LoginReq pRes);


    /**
     * 获取验证吗
     */
    @POST(NetSDK.API_PREFIX + "user/sendMessageCode")
    LiveData<DataResponse<VerificationRes>> getVerificationLD(@Body VerificationReq pReq);


    /**
     * query order status
     */
    @GET(NetSDK.API_PREFIX + "order/orderStatus")
    DataResponse<OrderStatus> queryOrderStatus(@Query("orderId") long orderId);


    /**
     * 账户注册
     */
    @POST(NetSDK.API_PREFIX + "user/register")
    DataResponse<RegisterRes> register(@Body RegisterReq pReq);

    /**
     * 账户注册 by liveData
     */
    @POST(NetSDK.API_PREFIX + "user/register")
    LiveData<DataResponse<RegisterRes>> registerLD(@Body RegisterReq pReq);

    /**
     * 获取配置文件
     */
    @POST(NetSDK.API_PREFIX + "config/findConfig")
    DataResponse<ConfigRes> findConfig(@Body BaseReq pReq);

    /**
     * 查询 开通的城市
     */
    @POST(NetSDK.API_PREFIX + "config/findConfigAddress")
    DataResponse<IsCityFreeRes> isCityFree(@Body CityFreeReq pReq);

    /**
     * 获取配置文件
     */
    @POST(NetSDK.API_PREFIX + "config/findConfig")
    LiveData<DataResponse<ConfigRes>> findConfigLD(@Body BaseReq pReq);


    /**
     * 创建 照片修复记录 by post
     */
    @POST(NetSDK.API_PREFIX + "order/createPhotoRepairOrder")
    DataResponse<CreateOrderRes> createPhotoRepairOrder(@Body CreatePhotoRepairOrder pRes);


    /**
     * 创建订单 by post
     */
    @POST(NetSDK.API_PREFIX + "order/createOrder")
    DataResponse<CreateOrderRes> createOrder(@Body CreatrOrderReq pRes);

    /**
     * 创建订单 ld
     */
    @POST(NetSDK.API_PREFIX + "order/createOrder")
    LiveData<DataResponse<CreateOrderRes>> createOrderLD(@Body CreatrOrderReq pRes);


    /**
     * 查询 照片修复记录 by post
     */
    @POST(NetSDK.API_PREFIX + "order/queryPhotoRepairOrder")
    DataResponse<QueryPhotoRepairOrderRes> queryPhotoRepairOrder(@Body QueryPhotoRepairOrderReq pRes);

    /**
     * 查询 照片修复记录 by liveData
     */
    @POST(NetSDK.API_PREFIX + "order/queryPhotoRepairOrder")
    LiveData<DataResponse<QueryPhotoRepairOrderRes>> queryPhotoRepairOrderLD(@Body QueryPhotoRepairOrderReq pRes);


    /**
     * 更新 照片修复记录 by post
     */
    @POST(NetSDK.API_PREFIX + "order/updatePhotoRepairOrder")
    DataResponse<UpdatePhotoRepairOrderRes> updatePhotoRepairOrder(@Body UpdatePhotoRepairOrderReq pRes);

    /**
     * 更新 照片修复记录 by liveData
     */
    @POST(NetSDK.API_PREFIX + "order/updatePhotoRepairOrder")
    LiveData<DataResponse<UpdatePhotoRepairOrderRes>> updatePhotoRepairOrderLD(@Body UpdatePhotoRepairOrderReq pRes);


    /**
     * 产品 查询
     */
    @GET(NetSDK.API_PREFIX + "product/queryProduct")
    DataResponse<ProductRes> queryProduct();


    /**
     * 产品 按类型查询
     */
    @GET(NetSDK.API_PREFIX + "product/queryProduct")
    DataResponse<ProductRes> queryProducthf(@Query("kind") String pKind);

    /**
     * 产品 查询 liveData
     */
    @GET(NetSDK.API_PREFIX + "product/queryProduct")
    LiveData<DataResponse<ProductRes>> queryProductLD();

    /**
     * 更新 使用次数
     * "/webapi//product/updateProductFeature?id=3&numberTimes=1";
     */
    @GET(NetSDK.API_PREFIX + "/product/updateProductFeature")
    DataResponse<UpdateProductFeatureRes> updateProductFeatureRes(@Query("id") String pId,
                                                                  @Query("numberTimes") String pNumberTimes);


}

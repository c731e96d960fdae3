package com.sdk.poibase;

import com.sdk.poibase.model.Callback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;
import com.sdk.poibase.model.guideinfo.GuideInfoParam;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.reversegeotop.ReverseParam;
import com.sdk.poibase.model.reversegeotop.ReverseTopResult;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.model.startpoint.StartPointParam;

/**
 * Asynchronous POI operations. Results come back through the given callback. reverseGeocodeTop
 * takes the RPC library's callback type, not model Callback.
 */
public interface PoiService {

    /**
     * 获取当前POI
     * @param param 请求参数
     * @param callback 接口回调
     */
    void fetchRecOperation(AddressParam param, Callback<RpcRecOperation> callback);

    /**
     * 地址点选
     * @param param 地址点选请求参数
     * @param callback 接口回调
     */
    void fetchPoiSelectResult(PoiSelectParam param, Callback<HttpResultBase> callback);

    /**
     * 地址保存
     * @param param 公共请求参数
     * @param rpcPoi
     * @param callback 接口回调
     */
    void uploadPoi(AddressParam param, RpcPoi rpcPoi, Callback<HttpResultBase> callback);

    /**
     * 地址提交
     * @param param 公共请求参数
     * @param rpcPoiBaseInfo
     * @param callback 接口回调
     */
    void uploadPoiBaseInfo(AddressParam param, RpcPoiBaseInfo rpcPoiBaseInfo, Callback<HttpResultBase> callback);

    /**
     * 按选择项智能推荐点
     * @param param 公共请求参数
     * @param callback 接口回调
     */
    void fetchRecSugByAddress(AddressParam param, Callback<RpcRecSug> callback);

    /**
     * 根据选择的Poi点选服务
     * @param param 请求参数
     * @param callback 接口回调
     */
    void uploadSelectedPoi(PoiSelectParam param, RpcPoi rpcPoi, Callback<RpcRecSug> callback);

    /**
     * 地址提交(选择项)
     * @param param 公共请求参数
     * @param rpcPoiBaseInfo
     * @param callback 接口回调
     */
    void uploadSelectedPoiBaseInfo(PoiSelectParam param, RpcPoiBaseInfo rpcPoiBaseInfo, Callback<HttpResultBase> callback);

    /**
     * 按选择项智能推荐点
     * @param param 公共请求参数
     * @param callback 接口回调
     */
    void fetchRecSugBySelect(PoiSelectParam param, Callback<RpcRecSug> callback);

    /**
     * 地址联想
     * @param param 请求参数
     * @param callback 接口回调
     */
    void queryAddressSuggest(AddressParam param, Callback<RpcRecSug> callback);

    /**
     * POI词条搜索
     * @param param 请求参数
     * @param callback 接口回调
     */
    void querySelectSuggest(PoiSelectParam param, Callback<RpcRecSug> callback);

    /**
     * 地址保存
     * @param param 公共请求参数
     * @param rpcPoi
     * @param callback 接口回调
     */
    void submitPoi(AddressParam param, RpcPoi rpcPoi, Callback<RpcRecSug> callback);

    /**
     * 地址提交
     * @param param 公共请求参数
     * @param rpcPoiBaseInfo
     * @param callback 接口回调
     */
    void submitPoiBaseInfo(AddressParam param, RpcPoiBaseInfo rpcPoiBaseInfo, Callback<HttpResultBase> callback);

    /**
     * 入口点搜索反Geo
     * @param param 请求参数
     * @param callback 接口回调
     */
    void getAddressSuggest(AddressParam param, Callback<RpcRecSug> callback);

    /**
     * 地址保存(选择项)
     * @param param 请求参数
     * @param rpcPoi
     * @param callback 接口回调
     */
    void submitSelectedPoi(PoiSelectParam param, RpcPoi rpcPoi, Callback<HttpResultBase> callback);

    /**
     * 地址提交(选择项)
     * @param param 请求参数
     * @param rpcPoiBaseInfo
     * @param callback 接口回调
     */
    void submitSelectedPoiBaseInfo(PoiSelectParam param, RpcPoiBaseInfo rpcPoiBaseInfo, Callback<HttpResultBase> callback);

    /**
     * 获取当前POI(选择项)
     * @param param 请求参数
     * @param callback 接口回调
     */
    void fetchRecOperationBySelect(PoiSelectParam param, Callback<RpcRecOperation> callback);

    /**
     * 普遍放置点
     * @param param 请求参数
     * @param callback 接口回调
     */
    void getDropOffPoint(DropOffPointParam param, Callback<DropOffPointInfo> callback);

    /**
     * 普遍落客点
     * @param param 请求参数
     * @param callback 接口回调
     */
    void getEndPoint(EndPointParam param, Callback<EndPointInfo> callback);

    /**
     * 地址引导点
     * @param param 请求参数
     * @param callback 接口回调
     */
    void getPoiGuideInfo(GuideInfoParam param, Callback<PoiGuideInfo> callback);

    /**
     * 停车地点
     * @param param 请求参数
     * @param callback 接口回调
     */
    void getParkLine(ParkLineParam param, Callback<ParkLineInfo> callback);

    /**
     * Poi坐标点反查站点
     * @param param 请求参数
     * @param callback 接口回调
     */
    void getReverseStations(PoiInfoParam param, Callback<ReverseStationsInfo> callback);

    /**
     * Poi坐标点反查站点
     * @param param        公共请求参数
     * @param stationName  站点名称
     * @param callback     接口回调
     */
    void getReverseStationsByName(PoiInfoParam param, String stationName,
                                  Callback<ReverseStationsInfo> callback);

    /**
     * 反Geo
     * @param param 请求参数
     * @param callback 接口回调
     */
    void reverseGeocode(ReverseGeoParam param, Callback<ReverseGeoResult> callback);

    /**
     * 反Geo(Top)
     * @param param 请求参数
     * @param callback 接口回调
     */
    void reverseGeocodeTop(ReverseParam param, com.didichuxing.foundation.rpc.RpcService.Callback<ReverseTopResult> callback);

    /**
     * 上车点
     * @param param 请求参数
     * @param callback 接口回调
     */
    void getStartPoint(StartPointParam param, Callback<StartPointInfo> callback);
    /**
     * Validates an address and reports a plain result.
     */
    void checkAddress(AddressParam param, Callback<HttpResultBase> callback);
    /**
     * Validates a selected POI and returns suggestions.
     */
    void checkSelectPoi(PoiSelectParam param, Callback<RpcRecSug> callback);
}

package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：云相册
 */

public class CloudDataManager {
    /*
    获取云相册信息（空间、已用百分比和按日期分组的照片列表）

    接口名称：cloud/cloudalbuminfo
    key_id	主键id（用户id或者班级id）
    gallery_type	相册类型
    page	页码
    page_size	每页条数
     */
    public static String getCloudAlbumInfo(String key_id, String gallery_type, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("key_id", key_id);
        map.put("gallery_type", gallery_type);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("cloud/cloudalbuminfo", map);
    }

    /*
    删除云相册的照片

    接口名称：cloud/deletecloudgallery
    key_id	主键id
    gallery_type	相册类型
    gallery_ids	照片id，多个用英文逗号隔开
     */
    public static String deleteCloudGallery(String key_id, String gallery_type, String gallery_ids) {
        Map<String, String> map = new HashMap<>();
        map.put("key_id", key_id);
        map.put("gallery_type", gallery_type);
        map.put("gallery_ids", gallery_ids);
        return BaseDataManager.getResultWithVersion("cloud/deletecloudgallery", map);
    }

    /*
    上传到OSS完成后把照片保存到云相册

    接口名称：cloud/addcloudeffect
    key_id	主键id
    type	相册类型
    file_name	照片路径和大小，格式：路径,大小|路径,大小
     */
    public static String addCloudeEffect(String key_id, String type, String file_name) {
        Map<String, String> map = new HashMap<>();
        map.put("key_id", key_id);
        map.put("type", type);
        map.put("file_name", file_name);
        return BaseDataManager.getResultWithVersion("cloud/addcloudeffect", map);
    }
}

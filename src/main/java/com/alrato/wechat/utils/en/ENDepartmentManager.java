/*
 * Lists the departments of the enterprise account. Both methods put the token from
 * ENAccessTokenUtil into the department/list URL, send a GET through HttpsUtil, throw
 * WeChatException on a non-zero errcode and map the department array onto Department objects.
 * getDepartmentByParentId only adds an id query parameter, and ENUserManager relies on
 * getAllDepartment to know which departments to walk.
 */
package com.alrato.wechat.utils.en;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.entity.en.Department;
import com.alrato.wechat.exception.WeChatException;
import com.alrato.wechat.utils.HttpsUtil;

import java.util.List;

/**
 * 企业号管理部门
 */
public final class ENDepartmentManager {

    /**
     * 获取所有部门
     * @return
     * @throws WeChatException
     */
    public static List<Department> getAllDepartment() throws WeChatException {
        String url = "https://qyapi.weixin.qq.com/cgi-bin/department/list?access_token=ACCESS_TOKEN";
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken());
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        // The errcode is checked before the array is read, so a failed reply surfaces as
        // WeChatException with its code rather than as a parse failure.
        int errcode = jsonObject.getIntValue("errcode");
        if(errcode != 0){
            throw new WeChatException(errcode);
        }
        JSONArray departmentArr = jsonObject.getJSONArray("department");
        // The array is re-serialized and parsed so fastjson maps each element onto Department.
        return JSONArray.parseArray(departmentArr.toJSONString(), Department.class);
    }

    /**
     * 根据部门 id 获取该部门的子部门信息
     * @param parentId
     * @return
     * @throws WeChatException
     */
    public static List<Department> getDepartmentByParentId(int parentId) throws WeChatException {
        // The id query parameter carries parentId; the rest of the request and its handling match
        // getAllDepartment.
        String url = "https://qyapi.weixin.qq.com/cgi-bin/department/list?access_token=ACCESS_TOKEN&id=ID";
        // 先替换 ID，避免误改 access_token 中出现的 "ID"
        url = url.replaceAll("ID", String.valueOf(parentId)).replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken());
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        int errcode = jsonObject.getIntValue("errcode");
        if(errcode != 0){
            throw new WeChatException(errcode);
        }
        JSONArray departmentArr = jsonObject.getJSONArray("department");
        return JSONArray.parseArray(departmentArr.toJSONString(), Department.class);
    }

}

/*
 * Collects enterprise-account members by walking every department from
 * ENDepartmentManager.getAllDepartment and issuing one user request per department, with
 * fetch_child and status fixed to 0. getAllUser uses the simplelist endpoint and getAllUserDetail
 * uses the list endpoint. Otherwise they run the same loop and merge each department's userlist
 * into one list. getUserByUserId fetches a single member, and any non-zero errcode throws
 * WeChatException.
 */
package com.alrato.wechat.utils.en;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.entity.en.Department;
import com.alrato.wechat.entity.en.ENUser;
import com.alrato.wechat.exception.WeChatException;
import com.alrato.wechat.utils.HttpsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业号获取用户工具类
 *
 */
public final class ENUserManager {

    /**
     * 获取所有用户
     * @return list
     * @throws WeChatException
     */
    public static List<ENUser> getAllUser() throws WeChatException {
        String url = "https://qyapi.weixin.qq.com/cgi-bin/user/simplelist?access_token=ACCESS_TOKEN" +
                "&department_id=DEPARTMENT_ID&fetch_child=FETCH_CHILD&status=STATUS";
        // The token and fixed parameters are filled once; DEPARTMENT_ID stays in the template so
        // each department gets its own copy below.
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken()).replaceAll("FETCH_CHILD", "0")
                .replaceAll("STATUS", "0");
        List<ENUser> list = new ArrayList<>();
        List<Department> departmentList = ENDepartmentManager.getAllDepartment();
        for(Department department : departmentList){
            String tmpUrl = url.replaceAll("DEPARTMENT_ID", department.getId().toString());
            // One request is made per department: with 5 departments this makes 6 requests
            // counting the department list, plus any token refresh.
            JSONObject jsonObject = HttpsUtil.sendRequest(tmpUrl, "GET", null);
            int errcode = jsonObject.getIntValue("errcode");
            if(errcode != 0){
                // A failure in any department throws and drops the users gathered so far.
                throw new WeChatException(errcode);
            }else{
                JSONArray userArr = jsonObject.getJSONArray("userlist");
                List<ENUser> tmpList = JSON.parseArray(userArr.toJSONString(), ENUser.class);
                // Users are appended without de-duplication, so a member listed in two departments
                // appears twice.
                list.addAll(tmpList);
            }
        }
        return list;
    }

    /**
     * 获取所有用户详情
     * @return list
     * @throws WeChatException
     */
    public static List<ENUser> getAllUserDetail() throws WeChatException {
        // Same flow as getAllUser; only the user/list path differs.
        String url = "https://qyapi.weixin.qq.com/cgi-bin/user/list?access_token=ACCESS_TOKEN" +
                "&department_id=DEPARTMENT_ID&fetch_child=FETCH_CHILD&status=STATUS";
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken()).replaceAll("FETCH_CHILD", "0")
                .replaceAll("STATUS", "0");
        List<ENUser> list = new ArrayList<>();
        List<Department> departmentList = ENDepartmentManager.getAllDepartment();
        for(Department department : departmentList){
            String tmpUrl = url.replaceAll("DEPARTMENT_ID", department.getId().toString());
            JSONObject jsonObject = HttpsUtil.sendRequest(tmpUrl, "GET", null);
            int errcode = jsonObject.getIntValue("errcode");
            if(errcode != 0){
                throw new WeChatException(errcode);
            }else{
                JSONArray userArr = jsonObject.getJSONArray("userlist");
                List<ENUser> tmpList = JSONArray.parseArray(userArr.toJSONString(), ENUser.class);
                list.addAll(tmpList);
            }
        }
        return list;
    }

    /**
     * 根据用户id获取用户
     * @param userId
     * @return ENUser
     * @throws WeChatException
     */
    public static ENUser getUserByUserId(String userId) throws WeChatException {
        String url = "https://qyapi.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN&userid=USERID";
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken()).replaceAll("USERID", userId);
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        int errcode = jsonObject.getIntValue("errcode");
        if(errcode != 0){
            throw new WeChatException(errcode);
        }
        // The whole reply, errcode included, is mapped onto ENUser.
        return JSON.parseObject(jsonObject.toJSONString(), ENUser.class);
    }

}

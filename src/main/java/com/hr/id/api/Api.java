/*
 * Turns each server operation into one method that builds form parameters and posts them through
 * the inherited postPanLv call, handing the response to the caller's ClientAjaxCallback. Every
 * request carries a "method" value naming the operation, while the action in the query string
 * picks the endpoint group, so several methods share one address and differ only in their
 * parameters. Paging methods pass page and epage through unchanged as strings. The methods keep no
 * state of their own between calls.
 */
package com.hr.id.api;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class Api extends PanLvApi {

    public Api() {
        super(null);
    }

    //借贷产品
    public void borrow(String pro_type, String page, String epage, ClientAjaxCallback callBack) {
        // btype is added only when pro_type has text, so null or "" leaves the parameter out
        // entirely instead of sending an empty value.
        AjaxParams params = new AjaxParams();
        params.put("method", "GetList");
        if (!TextUtils.isEmpty(pro_type))
            params.put("btype", pro_type);
        params.put("type", "home");
        params.put("page", page);
        params.put("epage", epage);
        postPanLv("http://api.lender.example/app/index.html?action=borrow", params, callBack);
    }

    //投资详情
    public void borrow_GetInvest(String invest_id,
                          ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method", "GetInvest");
        params.put("id", invest_id);
        postPanLv("http://api.lender.example/app/index.html?action=borrow", params, callBack);
    }
    //融资认证
    public void attestation(String user_id, String page, String epage, ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        // Uses the same GetList method name as borrow; the attestation action together with
        // user_id decides which list comes back.
        params.put("method", "GetList");
        params.put("user_id", user_id);
        params.put("page", page);
        params.put("epage", epage);
        postPanLv("http://api.lender.example/app/index.html?action=attestation", params, callBack);
    }
    //合作交流
    public void linkage(ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method", "GetList");
        // Paging is fixed to page "1" and epage "1000" here instead of taking caller values as the
        // other list requests do.
        params.put("page", "1");
        params.put("epage", "1000");
        postPanLv("http://api.lender.example/app/index.html?action=linkage", params, callBack);
    }
    //注册验证码
    public void register_code(String phone, ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method", "GetRegMobile");
        params.put("mobile",phone);
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //注册
    public void register(Map<String,String> map, ClientAjaxCallback callBack) {
        // The map supplies the registration fields as they are and only the method name is added,
        // so the caller must fill in every other field the request needs.
        AjaxParams params = new AjaxParams(map);
        params.put("method","Register");
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //登录
    public void login(String username,String pwd, ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method",  "Login");
        params.put("username",username);
        params.put("password",pwd);
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //忘记密码code
    public void forgetpwd_code(String phone, ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method",  "GetPwdMobile");
        params.put("mobile",phone);
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //忘记密码
    public void forgetpwd(String phone,String newpassword,String code, ClientAjaxCallback callBack) {
        // The code obtained through forgetpwd_code is sent back here, so that call has to come
        // first; note this request names the number "phone" while forgetpwd_code sends it as
        // "mobile".
        AjaxParams params = new AjaxParams();
        params.put("method", "GetPassword");
        params.put("phone",phone);
        params.put("newpassword",newpassword);
        params.put("code", code);
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //修改密码
    public void modifyPwd(String user_id,String pwd, String newpassword, ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method","ModifyPassword");
        params.put("user_id",user_id);
        params.put("oldpassword",pwd);
        params.put("newpassword",newpassword);
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //绑定手机号
    public void bindphone(String user_id,String phone,String code, ClientAjaxCallback callBack) {
        // Like forgetpwd, this sends a verification code with the phone number, so a code must
        // have been requested before this call.
        AjaxParams params = new AjaxParams();
        params.put("method","BindPhone");
        params.put("user_id",user_id);
        params.put("phone",phone);
        params.put("code",code);
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //我的投资记录
    public void myInvestLog(String user_id,String page, String epage, ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method","GetBorrowSucces");
        params.put("user_id",user_id);
        params.put("page",page);
        params.put("epage",epage);
        postPanLv("http://api.lender.example/app/index.html?action=user", params, callBack);
    }
    //我的账户信息
    public void getAccountInfo(String user_id, ClientAjaxCallback callBack) {
        // Unlike the other per-user requests, this one goes to the borrow action rather than the
        // user action.
        AjaxParams params = new AjaxParams();
        params.put("method","GetUserLog");
        params.put("user_id",user_id);
        postPanLv("http://api.lender.example/app/index.html?action=borrow", params, callBack);
    }
    //修改头像
    public void uploadHead(String user_id,String path, ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method", "UploadAvatar");
        // put(String, File) can throw FileNotFoundException, so a path that can't be opened ends
        // here: the callback gets onFailure with code -1 and the method returns without posting
        // anything.
        try {
            params.put("avatar", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBack.onFailure(e, -1, e.getMessage());
            return;
        }
        // user_id travels in the query string rather than the form body, alongside the avatar file
        // part.
        postPanLv("http://api.lender.example/app/index.html?action=user&user_id="+user_id, params, callBack);
    }
    //申请贷款
    public void applicant(Map<String,String> map,ClientAjaxCallback callBack) {
        // As with register, the caller's map carries all loan fields and only the method name is
        // added.
        AjaxParams params = new AjaxParams(map);
        params.put("method","Borrow");
        postPanLv("http://api.lender.example/app/index.html?action=user",params,callBack);
    }
    //还款保障,保证金
    public void bonding(ClientAjaxCallback callBack) {
        AjaxParams params = new AjaxParams();
        params.put("method","GetList");
        postPanLv("http://api.lender.example/app/index.html?action=bonding",params,callBack);
    }
    //网贷课堂
    public void article(ClientAjaxCallback callback){
        AjaxParams params = new AjaxParams();
        params.put("method","GetOne");
        // The article id is a fixed value, so this always requests the same single article.
        params.put("id",592+"");
        postPanLv("http://api.lender.example/app/index.html?action=article",params,callback);
    }
    //平台热点
    public void news(String page,String epage,ClientAjaxCallback callback){
        AjaxParams params = new AjaxParams();
        params.put("method","GetList");
        // site_id is fixed; only the paging values come from the caller.
        params.put("site_id",22+"");
        params.put("page",page);
        params.put("epage",epage);
        postPanLv("http://api.lender.example/app/index.html?action=article",params,callback);
    }
    //滚动广告
    public void scrollpic(ClientAjaxCallback callBack){
        AjaxParams params = new AjaxParams();
        params.put("method","GetList");
        postPanLv("http://api.lender.example/app/index.html?action=scrollpic",params,callBack);
    }
}

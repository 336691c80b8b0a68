package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 登录结果实体类
 */
public class LoginBean extends BaseBean {
    public LoginBean obj;
    public String custName; //客户名称
    public String custId; //客户id
    public int custRege; //客户角色
    public List<LoginBean> menuList; //菜单权限
    public String menuPath; //菜单路径
}

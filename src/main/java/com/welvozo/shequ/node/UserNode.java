package com.welvozo.shequ.node;

/**
 * 用户节点，只在 xiyi/CreatingActivity 里声明为字段，没有成员；用户资料见 UserLoginNode.LoginInfo。
 */
public class UserNode {
}

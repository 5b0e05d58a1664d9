/*
 * Drives the public-account helpers (AccessTokenUtil, UserManager, WeChatMenuUtil) and the
 * enterprise EN* helpers over HTTPS against WeChatStub, which is started once before the class and
 * stopped after it. The server keeps tokens, menus, follower group ids and delivered messages in
 * static memory that every test shares. So a test that moves a follower moves it back, and message
 * checks look for one entry rather than the whole list. JUnit 4 does not promise source order, so
 * no test may depend on another having run first.
 */
package com.alrato.wechat.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.config.WeChatConfig;
import com.alrato.wechat.entity.User;
import com.alrato.wechat.entity.UserGroup;
import com.alrato.wechat.entity.en.Department;
import com.alrato.wechat.entity.en.ENUser;
import com.alrato.wechat.exception.WeChatException;
import com.alrato.wechat.msg.Data4Button;
import com.alrato.wechat.msg.Data4Menu;
import com.alrato.wechat.msg.Msg4EnText;
import com.alrato.wechat.utils.en.ENAccessTokenUtil;
import com.alrato.wechat.utils.en.ENDepartmentManager;
import com.alrato.wechat.utils.en.ENOAuth2Util;
import com.alrato.wechat.utils.en.ENUserManager;
import com.alrato.wechat.utils.en.ENWeChatMenuUtil;
import com.alrato.wechat.utils.en.ENWeChatMessageUtil;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import weixin.WeChatStub;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * 公众号与企业号接口，经 stubs/ 中的微信服务器替身；期望值来自 stubs/wechat.json
 */
public class WeChatApiTest {
	private static final String XIAOMING = "oQx1a2b3c4d5e6f7g8h9i0j1k2l3";
	private static final String XIAOHONG = "oQx9z8y7x6w5v4u3t2s1r0q9p8o7";

	@BeforeClass
	public static void startStandIn() throws Exception {
		WeChatStub.start();
	}

	@AfterClass
	public static void stopStandIn() {
		WeChatStub.stop();
	}

	/**
	 * The server stores the posted menu body unchanged and checks only that button is an array. So
	 * assertMenu finding button[1].sub_button[0].url proves two things: the serialized field
	 * names, and that addMenu keeps the click button before the parent.
	 */
	private static String menuJson() throws WeChatException {
		Data4Menu click = new Data4Menu();
		click.type = "click";
		click.name = "今日歌曲";
		click.key = "V1001_TODAY_MUSIC";
		Data4Menu parent = new Data4Menu();
		parent.name = "菜单";
		Data4Menu view = new Data4Menu();
		view.type = "view";
		view.name = "搜索";
		view.url = "https://localhost/search";
		parent.addSubMenu(view);
		Data4Button data4Button = new Data4Button();
		data4Button.addMenu(click);
		data4Button.addMenu(parent);
		return JSON.toJSONString(data4Button);
	}

	private static void assertMenu(JSONObject reply) {
		JSONObject button = reply.getJSONObject("menu").getJSONArray("button").getJSONObject(1);
		assertEquals("菜单", button.getString("name"));
		assertEquals("https://localhost/search", button.getJSONArray("sub_button").getJSONObject(0).getString("url"));
	}

	@Test
	public void publicTokenIsCached() throws Exception {
		String token = AccessTokenUtil.getAccessToken();
		assertNotNull(token);
		// The server hands out a new random token on every token request, so an equal second value
		// shows the helper answered from its cache.
		assertEquals(token, AccessTokenUtil.getAccessToken());
	}

	@Test
	public void expiredTokensAreNotKeptWhenRefreshFails() throws Exception {
		AccessTokenUtil.getAccessToken();
		ENAccessTokenUtil.getAccessToken();
		// Each helper needs a static long field named getTime; zeroing it makes the cached token
		// look as old as the epoch, forcing a refresh. getDeclaredField throws if the field is
		// renamed.
		for (Class<?> util : List.of(AccessTokenUtil.class, ENAccessTokenUtil.class)) {
			Field getTime = util.getDeclaredField("getTime");
			getTime.setAccessible(true);
			getTime.setLong(null, 0L);
		}
		// With the server stopped the refresh cannot connect; the second call of each pair proves
		// the stale token was not returned after the first refresh failed.
		WeChatStub.stop();
		try {
			for (int call = 0; call < 2; call++) {
				assertThrows(WeChatException.class, AccessTokenUtil::getAccessToken);
				assertThrows(WeChatException.class, ENAccessTokenUtil::getAccessToken);
			}
		} finally {
			WeChatStub.start();
		}
	}

	@Test
	public void followerOpenIds() throws Exception {
		assertEquals(List.of(XIAOMING, XIAOHONG, "oQxm4n5b6v7c8x9z0l1k2j3h4g5f"), UserManager.getAllUserOpenId());
	}

	@Test
	public void groupsWithCounts() throws Exception {
		List<UserGroup> groups = UserManager.getAllGroups();
		// The server counts each group's followers from their current groupid at request time, so
		// this result relies on followerMovedToAnotherGroup moving XIAOMING back.
		assertEquals(List.of("未分组:1", "黑名单:0", "星标组:0", "老客户:2"),
				groups.stream().map(g -> g.getName() + ":" + g.getCount()).collect(Collectors.toList()));
	}

	@Test
	public void followerMovedToAnotherGroup() throws Exception {
		assertEquals(Integer.valueOf(0), UserManager.queryUserGroupId(XIAOMING));
		UserManager.moveUserGroup(XIAOMING, 2);
		assertEquals(Integer.valueOf(2), UserManager.queryUserGroupId(XIAOMING));
		UserManager.moveUserGroup(XIAOMING, 0);
		// No group has id 7, so the server refuses with 40050 and the message is that code's
		// ErrorCodeUtil text.
		assertEquals("不合法的分组id", assertThrows(WeChatException.class, () -> UserManager.moveUserGroup(XIAOMING, 7)).getMessage());
	}

	@Test
	public void unknownOpenIdIsRefused() {
		// Both the group lookup and the detail call refuse an unknown openid with 40003, the code
		// ErrorCodeUtilTest also checks.
		assertEquals("不合法的OpenID", assertThrows(WeChatException.class, () -> UserManager.queryUserGroupId("nobody")).getMessage());
		assertEquals("不合法的OpenID", assertThrows(WeChatException.class, () -> UserManager.getUserDetail("nobody")).getMessage());
	}

	@Test
	public void followerDetails() throws Exception {
		User user = UserManager.getUserDetail(XIAOHONG);
		assertEquals("小红", user.getNickname());
		assertEquals("杭州", user.getCity());
		assertEquals(Integer.valueOf(1), user.getSubscribe());
		assertEquals(Integer.valueOf(100), user.getGroupid());
		assertEquals(Long.valueOf(1700086400L), user.getSubscribe_time());
	}

	@Test
	public void menuCreatedReadAndDeleted() throws Exception {
		WeChatMenuUtil.create(menuJson());
		assertMenu(WeChatMenuUtil.get());
		WeChatMenuUtil.delete();
		assertEquals("不存在的菜单数据", assertThrows(WeChatException.class, WeChatMenuUtil::get).getMessage());
	}

	@Test
	public void corpTokenIsCached() throws Exception {
		String token = ENAccessTokenUtil.getAccessToken();
		assertNotNull(token);
		assertEquals(token, ENAccessTokenUtil.getAccessToken());
	}

	@Test
	public void departments() throws Exception {
		assertEquals(List.of(1, 2, 3, 4), ids(ENDepartmentManager.getAllDepartment()));
		// For an id the server returns that department followed by its descendants depth-first, so
		// 2 gives [2, 3]: 2 itself, then its only child 3.
		assertEquals(List.of(2, 3), ids(ENDepartmentManager.getDepartmentByParentId(2)));
	}

	private static List<Integer> ids(List<Department> departments) {
		return departments.stream().map(Department::getId).collect(Collectors.toList());
	}

	@Test
	public void membersSimpleAndDetailed() throws Exception {
		List<ENUser> simple = ENUserManager.getAllUser();
		// lisi belongs to departments 2 and 3 and is listed twice, so the result is not
		// deduplicated. The simple list carries only userid, name and department, which is why
		// mobile is null here but set in the detailed list.
		assertEquals(List.of("zhangsan", "lisi", "lisi", "wangwu"), userids(simple));
		assertEquals(List.of(2, 3), simple.get(1).getDepartment());
		assertNull(simple.get(1).getMobile());
		List<ENUser> detailed = ENUserManager.getAllUserDetail();
		assertEquals(userids(simple), userids(detailed));
		assertEquals("13800000002", detailed.get(1).getMobile());
	}

	private static List<String> userids(List<ENUser> users) {
		return users.stream().map(ENUser::getUserid).collect(Collectors.toList());
	}

	@Test
	public void memberByUserId() throws Exception {
		ENUser user = ENUserManager.getUserByUserId("wangwu");
		assertEquals("王五", user.getName());
		assertEquals("wangwu@localhost", user.getEmail());
		assertThrows(WeChatException.class, () -> ENUserManager.getUserByUserId("nobody"));
	}

	@Test
	public void oauth2CodeToMember() throws Exception {
		// The server's getuserinfo answers only UserId, so getting a name shows the helper also
		// fetched the member; an unknown code is refused with 40029.
		JSONObject user = ENOAuth2Util.getUserInfoByCode("code-lisi");
		assertEquals("李四", user.getString("name"));
		assertEquals("不合法的oauth_code", assertThrows(WeChatException.class, () -> ENOAuth2Util.getUserInfoByCode("bad")).getMessage());
	}

	@Test
	public void agentMenuCreatedAndRead() throws Exception {
		// The enterprise menu is kept under the agentid, apart from the account menu, so the
		// delete in menuCreatedReadAndDeleted leaves it alone.
		ENWeChatMenuUtil.create(menuJson());
		assertMenu(ENWeChatMenuUtil.get());
	}

	@Test
	public void textMessageToKnownAndUnknownMembers() throws Exception {
		Msg4EnText msg = new Msg4EnText();
		msg.setAgentid(Integer.valueOf(WeChatConfig.agentid));
		msg.setTouser("lisi");
		msg.setContent("周五下午开会");
		ENWeChatMessageUtil.sendTextMessage(msg);
		assertTrue(WeChatStub.delivered.contains("lisi：周五下午开会"));
		msg.setTouser("nobody");
		// The server answers an unknown userid with errcode 0 and invaliduser "nobody", so the
		// helper itself must raise when invaliduser is not empty.
		assertTrue(assertThrows(WeChatException.class, () -> ENWeChatMessageUtil.sendTextMessage(msg)).getMessage().contains("nobody"));
		msg.setTouser("lisi");
		msg.setAgentid(999);
		// The server refuses any agentid but the one in its data with 40056.
		assertThrows(WeChatException.class, () -> ENWeChatMessageUtil.sendTextMessage(msg));
	}
}

/*
 * Builds the comment collection for one resource: it fetches the reply from DanmuManager, drops
 * repeated texts, and gives each kept comment a time value that advances in steps of five, a
 * colour, and an extra colour when it belongs to the logged-in user. After setEnabled(false), the
 * next build returns an empty collection without any request.
 */
package com.zalnoza.usertools.danmu;

import android.content.Context;
import android.graphics.Color;

import com.zalnoza.R;
import com.zalnoza.usertools.community.DanmuManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.to.DanmuJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.a.b;
import master.flame.danmaku.danmaku.model.android.c;
import master.flame.danmaku.danmaku.model.k;

/**
 * 弹幕载入器
 * 
 * 
 */
public class DanmuLoader extends master.flame.danmaku.danmaku.a.a {
	/**
	 * 用户中心应用上下文
	 */
	private Context context;

	/**
	 * 资源来源ID
	 */
	private String sourceId;

	/**
	 * 资源类型
	 */
	private String type;

	/**
	 * 资源ID
	 */
	private String resourceId;

	private String extra;

	/**
	 * True by default, so comments load unless switched off before the build runs.
	 */
	private boolean enabled = true;

	public DanmuLoader(Context context, String sourceId, String type,
			String resourceId, String extra) {
		this.context = context;
		this.sourceId = sourceId;
		this.type = type;
		this.resourceId = resourceId;
		this.extra = extra;
	}

	/**
	 * 设置是否显示弹幕
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	protected k a() {
		c danmakus = new c();
		if (!enabled) {
			return danmakus;
		}
		DanmuManager bulletService = DanmuManager.getInstance();

		DanmuJsonTO bullet = bulletService.getBullet(context, sourceId, type,
				resourceId, extra);
		// A missing reply or one without children yields the empty collection rather than null.
		if (bullet == null || bullet.getChild() == null) {
			return danmakus;
		}

		// 登录用户
		ParamTO param = UserAccountService.getInstance().getCurrentParams(
				context);
		// Stays null when nobody is logged in, so no comment gets the own-comment colour.
		String email = null;
		if (param != null) {
			// 当前用户
			email = param.getEmail();
		}

		List<DanmuJsonTO> bullets = bullet.getChild();

		// 每条弹幕显示的时间位置
		int i = 0;
		long xTime = 0;

		// 防止重复弹幕
		List<String> contents = new ArrayList<String>();

		// 每分钟弹幕大于5条弹幕通过X轴分布开
		int iPerMinute = 1;

		for (DanmuJsonTO item : bullets) {
			String title = item.getDetail();

			// The first comment with a given text is kept; later ones with the same text are
			// skipped and do not advance the spacing counter.
			if (contents.contains(title)) {
				continue;
			}
			contents.add(title);

			master.flame.danmaku.danmaku.model.c danmaku = b.a(1, g);

			// The value grows with iPerMinute plus a random fraction: with iPerMinute 1 it lies
			// between 1200 and 2200, after five kept comments iPerMinute is 5, giving 5200 to
			// 6200, then 9, giving 9200 to 10200.
			xTime = (long) (1000 * (iPerMinute + Math.random())) + 200;

			// display color, default white;
			int fontColor = 0;
			try {
				// The colour text is read as a decimal int; a null or non-numeric value such as
				// "#ffffff" falls back to Color.WHITE.
				fontColor = Integer.parseInt(item.getFontColor());
			} catch (Exception e) {
				fontColor = Color.WHITE;
			}

			if (danmaku != null) {
				danmaku.a = xTime; // X轴的位置
				danmaku.i_2 = context.getResources().getDimension(R.dimen.font_danmu);
				danmaku.d = fontColor; // 字体颜色 从后台取出来的是String 需要转换。
				danmaku.b_3 = item.getDetail();
				danmaku.g = Color.BLACK;
				// 是否本人弹幕
				if (email != null && email.equals(item.getEmail())) {
					danmaku.j = Color.MAGENTA;
				}
				danmaku.l = 1;
				danmaku.a(b_3);
				danmakus.a(danmaku);
			}
			// i counts kept comments, whether or not an item was created for them, and every fifth
			// one raises iPerMinute by 4.
			i++;
			if (i >= 5) {
				iPerMinute += 4;
				i = 0;
			}
		}
		return danmakus;
	}

}

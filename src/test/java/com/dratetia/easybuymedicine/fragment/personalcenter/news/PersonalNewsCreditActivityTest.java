package com.dratetia.easybuymedicine.fragment.personalcenter.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailList;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailModel;
import com.dratetia.test.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PersonalNewsCreditActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Places an order at S001 for two boxes of N002-1 at 6.26 and one of N003-1 at 14.10 (26.62 yuan). */
	static String placeOrder(String userId) throws Exception {
		OrderDetailList detail = new OrderDetailList();
		detail.setOrder_detail(Arrays.asList(line("N002", "N002-1", "秦宁 对乙酰氨基酚片", "6.26", "2"),
				line("N003", "N003-1", "长乐 小儿感冒颗粒", "14.10", "1")));
		String form = "user_id=" + userId + "&device_type=3&use_voucher=0&store_code=S001&total_price=26.62"
				+ "&channel_id=&baidu_id=&inquiry_id=&location=108.892506,34.205402&token=t&order_detail="
				+ URLEncoder.encode(new Gson().toJson(detail), "UTF-8");
		JsonObject reply = Backend.post(NetworkManager.Uri_AddIntegral, form);
		assertEquals(200, reply.get("rescode").getAsInt());
		return reply.get("order_no").getAsString();
	}

	private static OrderDetailModel line(String normId, String guige, String name, String price, String num) {
		OrderDetailModel line = new OrderDetailModel();
		line.setNorm_id(normId);
		line.setGuige_code(guige);
		line.setDrug_name(name);
		line.setPrice(price);
		line.setDrug_num(num);
		line.setTotalfee("");
		line.setType_code("");
		return line;
	}

	@Test
	public void aPointsMessageOpensTheOrdersPoints() throws Exception {
		String orderNo = placeOrder(Backend.signUpAndLogin("13800000003"));
		PersonalNewsActivityTest.store("积分通知", "您的订单：" + orderNo + ",药店已经确认，请查看详情。", "0");
		PersonalNewsActivity list = Robolectric.buildActivity(PersonalNewsActivity.class).setup().get();

		shadowOf((ListView) list.findViewById(R.id.collect_lv)).performItemClick(0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PersonalNewsCreditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orderNo, next.getStringExtra("orderNo"));

		PersonalNewsCreditActivity credit = Robolectric.buildActivity(PersonalNewsCreditActivity.class, next).setup().get();
		TextView message = (TextView) credit.findViewById(R.id.tv_orderNumber);
		Backend.waitFor(() -> message.getText().length() > 0);
		assertEquals("您的订单" + orderNo + "已经被系统确认，并且获得26积分，谢谢支持。", message.getText().toString());
		assertEquals("仁和大药房(高新店)", text(credit, R.id.tv_drugStore));
		assertEquals("秦宁 对乙酰氨基酚片,长乐 小儿感冒颗粒", text(credit, R.id.tv_drugName));
		assertEquals("2,1盒", text(credit, R.id.tv_number));
		assertEquals("0.5g*12片,6g*10袋", text(credit, R.id.tv_package));
		assertEquals("26.62元", text(credit, R.id.tv_toatl));
	}

	private static String text(PersonalNewsCreditActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Parses a weather XML document with SAX and exposes its readings through outer-class fields. The
 * inner handler collects each element's text and, at the element's end, stores it in the field
 * chosen by the element name. GetTianQi, GetWenDu and GetPicResID combine the stored halves for
 * display. They dereference the weather and temperature fields, which stay null until their
 * elements are seen, so a successful Parse must come first. Fields keep values from earlier parses
 * when a later document lacks an element.
 */
package com.welvozo.shequ.util;

import com.welvozo.shequ.R;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherParse {

	// 气象指数
	public String mstrChuanYiZhiShu;
	public String mstrGanMaoZhiShu;
	public String mstrKongQiZhiShu;
	public String mstrYunDongZhiShu;
	public String mstrXiCheZhiShu;
	public String mstrZhiWaiXianZhiShu;
	String mstrTemperature1;
	String mstrTemperature2;
	String mstrTianQi1;
	String mstrTianQi2;
	String mstrValue;
	public WeatherXmlHandler mWeatherXmlHandler = new WeatherXmlHandler();

	/**
	 * Returns true only when the whole document parsed. Any exception from creating the parser or
	 * parsing is printed and yields false; fields written before the failure are kept.
	 */
	public boolean Parse(String strContent) {
		boolean bResult = false;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				// 不解析外部实体
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时沿用默认设置
			}
			SAXParser sp = spf.newSAXParser();
			// A fresh handler is used, but it writes the same outer fields as mWeatherXmlHandler,
			// so results land on this object either way.
			WeatherXmlHandler xmlHandler = new WeatherXmlHandler();
			sp.parse(new InputSource(new StringReader(strContent)), xmlHandler);
			bResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		}
		return bResult;
	}

	public String GetTianQi() {
		// Identical halves give one value; otherwise non-empty halves are joined with 转, e.g. 晴
		// and 多云 give 晴转多云, and a single non-empty half is returned alone.
		if (mstrTianQi1.equals(mstrTianQi2)) {
			return mstrTianQi1;
		} else if (mstrTianQi1.length() > 0 && mstrTianQi2.length() > 0) {
			return mstrTianQi1 + "转" + mstrTianQi2;
		} else if (mstrTianQi1.length() > 0) {
			return mstrTianQi1;
		} else if (mstrTianQi2.length() > 0) {
			return mstrTianQi2;
		}
		return "";
	}

	public String GetWenDu() {
		// Prints the range as temperature2~temperature1 with a °C suffix, e.g. 25 and 18 give
		// 18~25°C; equal values are returned as stored, without the suffix.
		if (mstrTemperature1.equals(mstrTemperature2)) {
			return mstrTemperature1;
		} else if (mstrTemperature1.length() > 0
				&& mstrTemperature2.length() > 0) {
			return mstrTemperature2 + "~" + mstrTemperature1 + "°C";
		} else if (mstrTemperature1.length() > 0) {
			return mstrTemperature1 + "°C";
		} else if (mstrTemperature2.length() > 0) {
			return mstrTemperature2 + "°C";
		}
		return "";
	}

	public class WeatherXmlHandler extends DefaultHandler {
		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void characters(char[] ch, int iStart, int iLen)
				throws SAXException {
			// SAX may deliver an element's text in several chunks, so they are appended until
			// endElement consumes them.
			mstrValue = (mstrValue == null ? "" : mstrValue) + new String(ch, iStart, iLen);
		}

		@Override
		public void endElement(String strUr, String strLocalName, String strName)
				throws SAXException {
			// Trimmed and cleared at each end tag so text never carries into the next element;
			// names are matched on the qualified name strName.
			String strValue = mstrValue.trim();
			mstrValue = "";
			if (strName.equals("status1")) {
				mstrTianQi1 = strValue;
			} else if (strName.equals("status2")) {
				mstrTianQi2 = strValue;
			} else if (strName.equals("chy_l")) {
				mstrChuanYiZhiShu = strValue;
			} else if (strName.equals("gm_l")) {
				mstrGanMaoZhiShu = strValue;
			} else if (strName.equals("pollution_l")) {
				mstrKongQiZhiShu = strValue;
			}
			// A second chain, independent of the first; yd_l and xcz_s are reduced to 不适宜 when
			// they contain it and 适宜 otherwise, and an empty zwx_l becomes 暂无.
			if (strName.equals("yd_l")) {
				if (strValue.contains("不适宜")) {
					mstrYunDongZhiShu = "不适宜";
				} else {
					mstrYunDongZhiShu = "适宜";
				}
			} else if (strName.equals("xcz_s")) {
				if (strValue.contains("不适宜")) {
					mstrXiCheZhiShu = "不适宜";
				} else {
					mstrXiCheZhiShu = "适宜";
				}
			} else if (strName.equals("zwx_l")) {
				if (strValue.length() == 0) {
					mstrZhiWaiXianZhiShu = "暂无";
				} else {
					mstrZhiWaiXianZhiShu = strValue;
				}
			} else if (strName.equals("temperature1")) {
				mstrTemperature1 = strValue;
			} else if (strName.equals("temperature2")) {
				mstrTemperature2 = strValue;
			}
		}

		/**
		 * 获取图片资源
		 */
		public int GetPicResID() {
			int iResId = R.drawable.zhenyv;
			String strTianQi = "";
			// Uses the first non-empty weather half and takes the first matching branch, so text
			// containing both 晴 and 多云 maps to qing; no match, including empty text, returns 0.
			if (mstrTianQi1.length() != 0) {
				strTianQi = mstrTianQi1;
			} else if (mstrTianQi2.length() != 0) {
				strTianQi = mstrTianQi2;
			}
			if (strTianQi.contains("晴")) {
				iResId = R.drawable.qing;
			} else if (strTianQi.contains("阴")) {
				iResId = R.drawable.yin;
			} else if (strTianQi.contains("多云")) {
				iResId = R.drawable.duoyun;
			} else if (strTianQi.contains("雷阵雨") || strTianQi.contains("阵雨")) {
				iResId = R.drawable.zhenyv;
			} else if (strTianQi.contains("中雨")) {
				iResId = R.drawable.zhongyv;
			} else if (strTianQi.contains("大雪")) {
				iResId = R.drawable.daxue;
			} else if (strTianQi.contains("大雨")) {
				iResId = R.drawable.dayv;
			} else if (strTianQi.contains("沙尘暴")) {
				iResId = R.drawable.shachenbao;
			} else if (strTianQi.contains("小雪")) {
				iResId = R.drawable.xiaoxue;
			} else if (strTianQi.contains("小雨")) {
				iResId = R.drawable.xiaoyv;
			} else if (strTianQi.contains("雨夹雪")) {
				iResId = R.drawable.yvjiaxue;
			} else if (strTianQi.contains("中雪")) {
				iResId = R.drawable.zhongxue;
			} else if (strTianQi.contains("小雨")) {
				iResId = R.drawable.xiaoyv;
			} else if (strTianQi.contains("中雨")) {
				iResId = R.drawable.zhongyv;
			} else if (strTianQi.contains("中雨")) {
				iResId = R.drawable.zhongyv;
			} else {
				iResId = 0;
			}
			return iResId;
		}
	}

}

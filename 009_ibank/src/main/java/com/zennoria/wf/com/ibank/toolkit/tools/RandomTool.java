package com.zennoria.wf.com.ibank.toolkit.tools;

public class RandomTool {
	
	/**
	 * 随机生成结果
	 * @param randomCompare
	 * @return true 随机符合条件 ；false 随机不符合条件
	 */
	public static boolean getRandomResult(int randomCompare) {
		// The draw is 0..99, so this returns true with randomCompare percent probability. For
		// example, 30 is true for 30 of 100 draws; 0 or less is never true, and 100 or more is
		// always true.
		if (getRandomNumber(100) >= randomCompare) {
			return false;
		} else {
			return true;
		}
	}
	
	public static int getRandomNumber(int randomPercent) {
		// The result ranges from 0 to randomPercent - 1.
		return (int) (Math.random() * randomPercent);
	}

}

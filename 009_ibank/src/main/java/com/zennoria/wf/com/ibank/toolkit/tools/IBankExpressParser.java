package com.zennoria.wf.com.ibank.toolkit.tools;

import com.zennoria.wf.com.ibank.common.TradeSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 网银交易数据上下通道表达式解析
 */
public class IBankExpressParser {
	
	/**
	 * 从上下两个通道中获取一个通道中的所需给表达式取值. 上通道优先
	 * @param tradeSet
	 * @param express
	 * @return
	 */
	public static Object getAnyValueForExpress(TradeSet tradeSet, String express){
		// The up channel is consulted first. The down channel is read only when the up lookup
		// gives null, so a null stored upstream looks the same as a missing one.
		Object ret = getUpValueForExpress(tradeSet,  express); 
		if(ret == null){
			ret = getDownValueForExpress(tradeSet,  express); 
		}
			
		return ret;
	}
	
	/**
	 * 根据表达式从tradeSet的下行通道中取值
	 * @param tradeSet
	 * @param express
	 * @return
	 */
	public static Object getDownValueForExpress(TradeSet tradeSet, String express){
		Object obj = null; 
		if(express == null || express.equals("")){
			return obj;
		}
		// "||" separates alternatives. For "a.b||c", "a.b" is tried first, then "c", and the first
		// non-null result is returned.
		String[] cellArray = express.split("\\|\\|");
		//只取第一个有值的表达式。即winner
		for(String cell : cellArray){
			// "." separates levels. The first name is looked up in the down-params map, and each
			// later name in the object found at the previous level.
			String[] valueNames = cell.split("\\.");
			//取第一层的对象
			obj = tradeSet.getDownParams().get(valueNames[0]); 
			if(obj!= null){
				//从第二个开始取多层对象get.
				for(int nameIndex=1; nameIndex < valueNames.length; nameIndex++){	
					obj = getValueFormObj(obj, valueNames[nameIndex]);
					// A null at any level abandons this alternative, and the loop moves on to the
					// next one.
					if(obj == null){
						break;
					}
				}
			}
			if(obj!= null){
				break;
			}
		}
		return obj;
	}
	/**
	 * 根据表达式从tradeSet的上行通道中取值
	 * @param tradeSet
	 * @param express
	 * @return
	 */
	public static Object getUpValueForExpress(TradeSet tradeSet, String express){
		Object obj = null; 
		if(express == null || express.equals("")){
			return obj;
		}
		String[] cellArray = express.split("\\|\\|");
		//只取第一个有值的表达式。即winner
		for(String cell : cellArray){
			String[] valueNames = cell.split("\\.");
			//取第一层的对象
			obj = tradeSet.get(valueNames[0]); 
			if(obj!= null){
				//从第二个开始取多层对象get.
				for(int nameIndex=1; nameIndex < valueNames.length; nameIndex++){	
					obj = getValueFormObj(obj, valueNames[nameIndex]);
					if(obj == null){
						break;
					}
				}
			}
			if(obj!= null){
				break;
			}
		}
		return obj;
	}
	/**
	 * @param obj  --> 支持Map和普通Bean
	 * @param valueName
	 * @return
	 */
	private static Object getValueFormObj(Object obj, String valueName){
		// Maps are read by key. Other objects are read through a public getter, including one
		// inherited from a parent class (getMethod). Any reflection failure is
		// printed and yields null.
		if( obj instanceof Map){
			Map map = (Map) obj; 
			return map.get(valueName);
		}else{
			try {
				//get+valueName
				return obj.getClass().getMethod("get" + valueName.substring(0,1).toUpperCase()+valueName.substring(1)).invoke(obj);
			} catch (IllegalArgumentException e) {
				System.err.println(e);
			} catch (SecurityException e) {
				System.err.println(e);
			} catch (IllegalAccessException e) {
				System.err.println(e);
			} catch (InvocationTargetException e) {
				System.err.println(e);
			} catch (NoSuchMethodException e) {
				System.err.println(e);
			} 
		}
		return null;
	}
	
	
	/**
	 * 根据表达式向tradeSet的下行通道中赋值
	 * @param tradeSet
	 * @param express
	 * @param value
	 */
	public static void setDownValueForExpress(TradeSet tradeSet, 
			String express, Object value){
		if(express == null || express.equals("")){
			return;
		}
		 // Only the part after the last dot is assigned. For "a.b.c", "a.b" is resolved with the
		 // getter and "c" is set on it. If that prefix resolves to null, nothing is written.
		 int lastIndex = express.lastIndexOf(".");
		 if(lastIndex !=-1){
			 String lastValueName = express.substring(lastIndex+1);
			 String preExpress = express.substring(0, lastIndex);
			 Object obj = getDownValueForExpress(tradeSet, preExpress);
			 if(obj!=null){
				 setValueIntoObj(obj, lastValueName, value);
			 }
		 }else{
			 tradeSet.getDownParams().put(express, value);;
		 }
	}
	/**
	 * 根据表达式向tradeSet的上行通道中赋值
	 * @param tradeSet
	 * @param express
	 * @param value
	 */
	public static void setUpValueForExpress(TradeSet tradeSet, 
			String express, Object value){
		if(express == null || express.equals("")){
			return;
		}
		 int lastIndex = express.lastIndexOf(".");
		 if(lastIndex !=-1){
			 String lastValueName = express.substring(lastIndex+1);
			 String preExpress = express.substring(0, lastIndex);
			 Object obj = getUpValueForExpress(tradeSet, preExpress);
			 if(obj!=null){
				 setValueIntoObj(obj, lastValueName, value);
			 }
		 }else{
			 tradeSet.put(express, value);;
		 }
	}
	
	/**
	 * @param obj  --> 支持Map和普通Bean
	 * @param valueName
	 * @param value
	 */
	private static void setValueIntoObj(Object obj, String valueName, Object value){
		if( obj instanceof Map){
			Map map = (Map) obj; 
			map.put(valueName, value);
		}else{
			try {
				//set+valueName
				String methodName = "set" + valueName.substring(0,1).toUpperCase()+valueName.substring(1);
				// The setter is matched by name and one parameter that accepts value, including a
				// supertype or a primitive. If no such setter exists, this is only printed.
				for (Method method : obj.getClass().getMethods()) {
					if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
						try {
							method.invoke(obj, value);
							return;
						} catch (IllegalArgumentException e) {
							// parameter type does not accept value; try the next one
						}
					}
				}
				System.err.println("no setter " + methodName + " accepts the value");
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
	}
	
}

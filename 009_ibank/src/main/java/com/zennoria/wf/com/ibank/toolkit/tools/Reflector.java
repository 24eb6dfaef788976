/*
 * Creates objects by class name and reads or writes their properties by name through reflection,
 * reporting most failures as ReflectException. Reads first try a public no-argument getter named
 * get plus the capitalized name. If that fails, they read a field found by case-insensitive name
 * anywhere in the class hierarchy. Writes try a public setter whose parameter type is exactly the
 * value's class, then its primitive counterpart, then that same field fallback.
 */
package com.zennoria.wf.com.ibank.toolkit.tools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Reflector {
	
	
	/**
	 * 给定类名，动态生成java对象
	 *@method-name: getObj
	 *@param className
	 *@return
	 *@throws ReflectException 
	 */
	public static Object getObj(String className) throws ReflectException{
		Class clazz;
		try {
			clazz = Class.forName(className); 
			// Needs an accessible no-argument constructor. A missing class, a constructor that
			// throws, or any other exception becomes a ReflectException whose message names only
			// the class.
			return clazz.newInstance();		
		} catch (Exception ex){
			throw new ReflectException("动态生成对象："+className+"失败!");
		}		
	}
	
	/**
	 * 按方法名动态执行Bean的无参方法
	 */
	public static Object getInvokeByMethodName(Object invokeObj, String attr) throws ReflectException{
		String methodName = attr;
		try {
			// attr is used as the whole method name with no prefix, unlike getInvoke. Only public
			// no-argument methods, including inherited ones, are found.
			Method method = invokeObj.getClass().getMethod(methodName);
			return method.invoke(invokeObj);
		} catch (IllegalAccessException e) {
			throw new ReflectException("动态调用方法："+methodName+"失败!"+ e.getMessage()); 
		} catch (IllegalArgumentException e) {
			throw new ReflectException("动态调用方法："+methodName+"失败!"+ e.getMessage()); 
		} catch (SecurityException e) {
			throw new ReflectException("动态调用方法："+methodName+"失败!"+ e.getMessage()); 
		} catch (NoSuchMethodException e) {
			throw new ReflectException("动态调用方法："+methodName+"失败!"+ e.getMessage()); 
		} catch (InvocationTargetException e) {
			throw new ReflectException("动态调用方法："+methodName+"失败!"+ e.getMessage()); 
		}
	}
	/**
	 * 动态执行Bean的get方法
	 */
	public static Object getInvoke(Object invokeObj, String attr) throws ReflectException{
		// The name is built outside the try, so a null or empty attr escapes as an unchecked
		// exception rather than a ReflectException.
		String methodName = getBeanMethodName("get",attr); 
		try {
			Method method = invokeObj.getClass().getMethod(methodName);
			method.setAccessible(true);
			return method.invoke(invokeObj);
		} catch (Exception getMethodEx) {
			// Any getter failure falls through to direct field access, including an exception
			// thrown inside the getter itself. For example, attr "amount" looks for a field keyed
			// "AMOUNT".
			try {
				Map<String,Field> attrNamesMap = getFieldNames(invokeObj);
				if (attrNamesMap.containsKey(attr.toUpperCase())){
					Field f =  attrNamesMap.get(attr.toUpperCase());
					f.setAccessible(true);
					try {
						return f.get(invokeObj);
					} catch (Exception e) {
						throw new ReflectException("动态调用get方法："+methodName+"失败!"+ e.getMessage()); 
					}
				}else{
					throw new ReflectException("动态调用get方法："+methodName+"失败!"+ getMethodEx.getMessage()); 
				}
			} catch (Exception fieldEx) {
				// This catch also rewraps the ReflectExceptions thrown just above, so their
				// message carries the failure prefix twice.
				throw new ReflectException("动态调用get方法："+methodName+"失败!"+ fieldEx.getMessage()); 
			}
		}
	}
	
	/**
	 * 获取类中定义的所有属性名或字段名
	 * @param invokeObj
	 * @return
	 */
	private static Map<String,Field> getFieldNames(Object invokeObj){
		
		Map<String,Field> fieldNamesMap = new HashMap<String,Field>();
		Class classOfObj = invokeObj.getClass();
		Field[] fields = null;
		while(classOfObj!=null){
			// getDeclaredFields includes private and static fields, so these are candidates too.
			fields = classOfObj.getDeclaredFields();
			for (int i=0; i<fields.length; ++ i){
				if(!fields[i].getName().toUpperCase().equals("THIS$0"))//非静态属性排除THIS$0属性
					fieldNamesMap.put(fields[i].getName().toUpperCase(),fields[i]);
			}
			// A subclass field is stored first and then replaced by a superclass field whose name
			// matches ignoring case, so the topmost declaration wins.
			classOfObj = classOfObj.getSuperclass();
		}
		return fieldNamesMap;
	}
	
	/**
	 * 动态执行Bean的set方法
	 */
	public static void setInvoke(Object invokeObj, String attr, Object setValue) throws ReflectException{
		String methodName = getBeanMethodName("set",attr); 
		try {
			// Only an exact parameter match is found here. For example, an Integer value does not
			// match setAmount(Number). A null value throws at getClass() and falls through.
			Method method = invokeObj.getClass().getMethod(methodName,setValue.getClass());
			method.setAccessible(true);
			method.invoke(invokeObj, setValue);
		} catch (Exception setMethodEx) {
			try {
				// Retries with the primitive type, so an Integer finds setAge(int). For a
				// non-wrapper or null value, getPrimitiveClass gives null and this lookup fails
				// too.
				Method method = invokeObj.getClass().getMethod(methodName,getPrimitiveClass(setValue));
				method.invoke(invokeObj, setValue);
			} catch (Exception primitiveMethodEx) {
				try {
					// As the last resort, the field is written directly. This is the only path by
					// which a null value can be stored.
					Map<String,Field> attrNamesMap = getFieldNames(invokeObj);
					if (attrNamesMap.containsKey(attr.toUpperCase())){
						Field f =  attrNamesMap.get(attr.toUpperCase());
						f.setAccessible(true);
						try {
							f.set(invokeObj, setValue);
						} catch (Exception e) {
							throw new ReflectException("动态调用set方法："+methodName+"失败!"+ e.getMessage()); 
						}
					}else{
						throw new ReflectException("动态调用set方法："+methodName+"失败!"+ primitiveMethodEx.getMessage());
					}
				} catch (Exception fieldSetEx) {
					throw new ReflectException("动态调用set方法："+methodName+"失败!"+ fieldSetEx.getMessage()); 
				}
			}
		}
	}
	
	
	/**
	 * 拼凑Bean的get或者set方法
	 *@method-name: getBeanMethodName
	 *@param prefix
	 *@param attr
	 *@return
	 */
	private static String getBeanMethodName(String prefix, String attr){
		//get+valueName
		String first = attr.substring(0,1).toUpperCase();
		// For example, prefix "set" and attr "amount" give "setAmount". An empty attr already
		// fails at substring(0,1).
		String rest  = attr.substring(1);
		return prefix + first + rest;	
	}
	
	//取包装类型对应的基本类型，用于匹配基本类型参数的set方法
    private static  Class   getPrimitiveClass(Object obj) {
        // Only the eight wrapper types are mapped. Their order does not matter, since these final
        // classes never overlap.
        if(obj instanceof Integer){
            return int.class;
        }
        
        if(obj instanceof Short){
            return short.class;
        }
        
        if(obj instanceof Long){
            return long.class;
        }
        
        if(obj instanceof Double){
            return double.class;
        }
        
        if(obj instanceof Float){
            return float.class;
        }
        
        if(obj instanceof Boolean){
            return boolean.class;
        }
        
        if(obj instanceof Byte){
            return byte.class;
        }
        
        if(obj instanceof Character){
            return char.class;
        }
         
        // null means there is no primitive counterpart, which makes the caller's getMethod lookup
        // fail.
        return null;
    }
}

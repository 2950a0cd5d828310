/*
 * Converts between JSON and Java objects with Gson, creating a new Gson on every call. Subclasses
 * get an instance toJson that writes their own fields. The static helpers turn any parse or
 * serialize failure into a printed stack trace and a null result.
 */
package cn.velnelin.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class JsonImp{
		public String toJson(){
			// Serializes the runtime class of this object, so a subclass's fields are included.
			return new Gson().toJson(this);
		}
		/**
		 * type from Type,can be complex types match with the original data
		 * 
		 * @param json
		 * @param type
		 * @return
		 */
		public static  <T> T toList(String json, Type type) {
			T list;
			try {
				 list = new Gson().fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;

		}

		public static <T> T toObject(String json, Class<T> type) {
			T object;
			try {
				object = new Gson().fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
				object = null;
			}

			return object;

		}

		public static  <T> LinkedList<T> toLinkList(String json, Class<T> clazz) {
			LinkedList<T> list;
			try {
				// Builds LinkedList<clazz> as a Type so Gson creates elements of clazz instead of
				// generic maps.
				Type type = TypeToken.getParameterized(LinkedList.class, clazz).getType();
				list = new Gson().fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;

		}
		/**
		 * type from Type,can be complex types match with the original data
		 * 
		 * @param src
		 * @param type
		 * @return
		 */
		public static  String toJson(Object src,Type type) {
			String json;
			try {
				json = new Gson().toJson(src,type);
			} catch (Exception e) {
				e.printStackTrace();
				json = null;
			}
			return json;

		}


}

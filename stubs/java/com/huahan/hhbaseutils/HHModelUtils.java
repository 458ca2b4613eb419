// Stand-in for the huahan base library (not on any registry): fills model objects from server JSON by field name.
package com.huahan.hhbaseutils;

import com.huahan.hhbaseutils.imp.Ignore;
import com.huahan.hhbaseutils.imp.InstanceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A server answer looks like {"code":100,"msg":"...","result":{...} or [...]}. Each field of the
 * model class (and of its superclasses) whose name is a key of the JSON object gets that value,
 * converted to the field's type: strings stay strings, numbers and booleans become the field's
 * type, nested objects become nested models and arrays become lists of the field's element type.
 * Keys the model does not have are skipped, and fields the JSON does not have keep their default.
 * Fields marked {@link Ignore} are never filled; fields marked {@link InstanceModel} get an empty
 * instance when the JSON has none.
 */
public class HHModelUtils {

	private static final int SUCCESS_CODE = 100;
	private static final String DEFAULT_CODE_KEY = "code";
	private static final String DEFAULT_RESULT_KEY = "result";

	/** Marks "no usable value" during conversion, so the field keeps its default. */
	private static final Object NO_VALUE = new Object();

	private static final Map<Class<?>, List<Field>> FIELD_CACHE = new HashMap<Class<?>, List<Field>>();

	/**
	 * Reads the object under resultKey. With checkCode the code under codeKey must be 100,
	 * otherwise null is returned. Null also when the json is empty or not JSON.
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> cls, String json, boolean checkCode) {
		JSONObject root = parseObject(json);
		if (root == null) {
			return null;
		}
		if (checkCode && root.optInt(codeKey, -1) != SUCCESS_CODE) {
			return null;
		}
		JSONObject result = root.optJSONObject(resultKey);
		if (result == null) {
			result = new JSONObject();
		}
		return createModel(cls, result);
	}

	/**
	 * A whole server answer ({"code":..,"result":{..}}): the result object when the code is 100,
	 * null for any other code. JSON without code and result is read as the model itself.
	 */
	public static <T> T getModel(Class<T> cls, String json) {
		JSONObject root = parseObject(json);
		if (root == null) {
			return null;
		}
		if (!root.has(DEFAULT_CODE_KEY) && !root.has(DEFAULT_RESULT_KEY)) {
			return createModel(cls, root);
		}
		return getModel(DEFAULT_CODE_KEY, DEFAULT_RESULT_KEY, cls, json, root.has(DEFAULT_CODE_KEY));
	}

	/**
	 * Reads the array under resultKey. Null means the json could not be read (request failed);
	 * an empty list means no data (with checkCode, any code other than 100).
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> cls, String json, boolean checkCode) {
		JSONObject root = parseObject(json);
		if (root == null) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		if (checkCode && root.optInt(codeKey, -1) != SUCCESS_CODE) {
			return list;
		}
		JSONArray array = root.optJSONArray(resultKey);
		if (array == null) {
			return list;
		}
		fillList(list, cls, array);
		return list;
	}

	/**
	 * A whole server answer ({"code":..,"result":[..]}): the result list when the code is 100,
	 * an empty list for any other code, null when the json cannot be read. A bare JSON array is
	 * read as the list itself.
	 */
	public static <T> List<T> getModelList(Class<T> cls, String json) {
		Object parsed = parse(json);
		if (parsed instanceof JSONArray) {
			List<T> list = new ArrayList<T>();
			fillList(list, cls, (JSONArray) parsed);
			return list;
		}
		if (!(parsed instanceof JSONObject)) {
			return null;
		}
		JSONObject root = (JSONObject) parsed;
		return getModelList(DEFAULT_CODE_KEY, DEFAULT_RESULT_KEY, cls, json, root.has(DEFAULT_CODE_KEY));
	}

	private static Object parse(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONTokener(json.trim()).nextValue();
		} catch (JSONException e) {
			return null;
		}
	}

	private static JSONObject parseObject(String json) {
		Object parsed = parse(json);
		return parsed instanceof JSONObject ? (JSONObject) parsed : null;
	}

	@SuppressWarnings("unchecked")
	private static <T> void fillList(List<T> list, Class<T> cls, JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			Object value = convert(array.opt(i), cls, cls);
			if (value != NO_VALUE) {
				list.add((T) value);
			}
		}
	}

	private static <T> T createModel(Class<T> cls, JSONObject object) {
		T model = newInstance(cls);
		if (model == null) {
			return null;
		}
		fillModel(model, object);
		return model;
	}

	private static <T> T newInstance(Class<T> cls) {
		try {
			Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			HHLog.e("HHModelUtils", "cannot create " + cls.getName() + ": " + e);
			return null;
		}
	}

	private static void fillModel(Object model, JSONObject object) {
		for (Field field : getFields(model.getClass())) {
			try {
				String name = field.getName();
				Object value = object.isNull(name) ? null : object.opt(name);
				Object converted = value == null ? NO_VALUE : convert(value, field.getType(), field.getGenericType());
				if (converted != NO_VALUE) {
					field.set(model, converted);
				} else if (field.isAnnotationPresent(InstanceModel.class) && field.get(model) == null) {
					Object empty = newInstance(field.getType());
					if (empty != null) {
						field.set(model, empty);
					}
				}
			} catch (IllegalAccessException e) {
				HHLog.e("HHModelUtils", "cannot set " + field + ": " + e);
			}
		}
	}

	private static synchronized List<Field> getFields(Class<?> cls) {
		List<Field> fields = FIELD_CACHE.get(cls);
		if (fields != null) {
			return fields;
		}
		fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
						|| field.isAnnotationPresent(Ignore.class)) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		FIELD_CACHE.put(cls, fields);
		return fields;
	}

	/**
	 * Converts a JSON value to the given type; NO_VALUE when it does not fit.
	 */
	private static Object convert(Object value, Class<?> type, Type genericType) {
		if (value == null || value == JSONObject.NULL) {
			return NO_VALUE;
		}
		if (type == String.class || type == CharSequence.class) {
			return value.toString();
		}
		if (type == Object.class) {
			return value;
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
			return convertSimple(value, type);
		}
		if (List.class.isAssignableFrom(type) || type == Collection.class) {
			if (!(value instanceof JSONArray)) {
				return NO_VALUE;
			}
			Type elementType = Object.class;
			if (genericType instanceof ParameterizedType) {
				elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			}
			Class<?> elementClass = rawClass(elementType);
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				Object element = convert(array.opt(i), elementClass, elementType);
				if (element != NO_VALUE) {
					list.add(element);
				}
			}
			return list;
		}
		if (value instanceof JSONObject && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())
				&& !type.isArray() && !type.getName().startsWith("android.") && !type.getName().startsWith("java.")) {
			Object model = createModel(type, (JSONObject) value);
			return model == null ? NO_VALUE : model;
		}
		return NO_VALUE;
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return rawClass(((ParameterizedType) type).getRawType());
		}
		return Object.class;
	}

	private static Object convertSimple(Object value, Class<?> type) {
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return ((Number) value).doubleValue() != 0;
			}
			String text = value.toString().trim();
			if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
				return Boolean.TRUE;
			}
			if ("false".equalsIgnoreCase(text) || "0".equals(text) || text.length() == 0) {
				return Boolean.FALSE;
			}
			return NO_VALUE;
		}
		Number number;
		if (value instanceof Number) {
			number = (Number) value;
		} else if (value instanceof Boolean) {
			number = ((Boolean) value) ? 1 : 0;
		} else {
			String text = value.toString().trim();
			if (text.length() == 0) {
				return NO_VALUE;
			}
			try {
				number = Long.valueOf(text);
			} catch (NumberFormatException e) {
				try {
					number = Double.valueOf(text);
				} catch (NumberFormatException e2) {
					return NO_VALUE;
				}
			}
		}
		if (type == int.class || type == Integer.class) {
			return number.intValue();
		}
		if (type == long.class || type == Long.class) {
			return number.longValue();
		}
		if (type == double.class || type == Double.class) {
			return number.doubleValue();
		}
		if (type == float.class || type == Float.class) {
			return number.floatValue();
		}
		if (type == short.class || type == Short.class) {
			return number.shortValue();
		}
		if (type == byte.class || type == Byte.class) {
			return number.byteValue();
		}
		return NO_VALUE;
	}
}

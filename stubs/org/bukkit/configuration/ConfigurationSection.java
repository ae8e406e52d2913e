// Stand-in for Bukkit's ConfigurationSection, not Bukkit: values in nested maps, reached by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {
	protected Map<Object, Object> map = new LinkedHashMap<Object, Object>();

	/**
	 * Returns a nested section as its raw Map, whereas Bukkit returns a ConfigurationSection.
	 */
	public Object get(String path) {
		Object node = map;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	// A null value removes the path; a section is kept as its map.
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<Object, Object> node = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map)) {
				node.put(keys[i], new LinkedHashMap<Object, Object>());
			}
			node = (Map<Object, Object>) node.get(keys[i]);
		}
		if (value == null) {
			node.remove(keys[keys.length - 1]);
		} else {
			node.put(keys[keys.length - 1], plain(value));
		}
	}

	private static Object plain(Object value) {
		if (value instanceof ConfigurationSection) {
			return ((ConfigurationSection) value).map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) value) {
				list.add(plain(element));
			}
			return list;
		}
		return value;
	}

	public ConfigurationSection createSection(String path, Map<?, ?> values) {
		ConfigurationSection section = new ConfigurationSection();
		section.map.putAll(values);
		set(path, section);
		return section;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * Turns every non-null element into its toString, whereas Bukkit keeps only strings and
	 * primitive wrappers.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		for (Object element : list(path)) {
			if (element != null) {
				list.add(element.toString());
			}
		}
		return list;
	}

	public List<Map<?, ?>> getMapList(String path) {
		List<Map<?, ?>> list = new ArrayList<Map<?, ?>>();
		for (Object element : list(path)) {
			if (element instanceof Map) {
				list.add((Map<?, ?>) element);
			}
		}
		return list;
	}

	private List<?> list(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}
}

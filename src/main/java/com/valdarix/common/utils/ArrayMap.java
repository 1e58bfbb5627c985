/*
 * Keeps map entries in an ArrayList in insertion order, with AbstractMap supplying get, remove and
 * containsKey by scanning the entry set view. put searches the list linearly and updates a
 * matching entry in place or appends a new one, so each lookup costs time proportional to size.
 * The entry set is a lazily created view backed directly by the list.
 */
package com.valdarix.common.utils;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: ArrayMap.java</p>
 * <p>Description: 基于ArrayList、按插入顺序保存的Map</p>
 */
@Keep
@SuppressWarnings("unchecked")
public class ArrayMap<K, V> extends AbstractMap<K, V> implements Cloneable, Serializable{
	private static final long serialVersionUID = 4638018125560214478L;

	private ArrayList<Entry> list;
	
	private Set<Entry> entries = null;
	
	public ArrayMap(){
		super();
		list = new ArrayList<Entry>();
	}
	
	public ArrayMap(int initialCapacity){
		super();
		list = new ArrayList<Entry>(initialCapacity);
	}
	
	public ArrayMap(Map map){
		super();
		list = new ArrayList<Entry>();
		putAll(map);
	}
	
	/**
	 * The view's iterator is the list's own, so removing through it or clearing it changes the
	 * map.
	 */
	public Set entrySet(){
		if (entries == null) {
			entries = new AbstractSet<Entry>() {
				@Override
				public void clear() {
					list.clear();
				}
				
				@Override
				public Iterator<Entry> iterator() {
					return list.iterator();
				}
				
				@Override
				public int size() {
					return list.size();
				}
			};
		}
		return entries;
	}
	
	public V put(K key, V value) {
		V oldValue = null;
		int i = 0;
		int size = list.size();
		Entry entry = null;
		
		// Null keys are matched by identity and others by equals; a match leaves i below size and
		// entry pointing at it.
		if(key == null) {
			for (; i<size; i++) {
				entry = list.get(i);
				if (entry.getKey() == null) {
					break;
				}
			}
		}else {
			for (; i<size; i++) {
				entry = list.get(i);
				if (key.equals(entry.getKey())) {
					break;
				}
			}
		}
		
		if (i < size) {
			oldValue = (V) entry.getValue();
			entry.setValue(value);
		}else{
			list.add(new Entry(key, value));
		}
		
		// Returns null both when the key was new and when its previous value was null.
		return oldValue;
	}
	
	public Object clone() {
		// Copies through putAll, which creates new Entry objects holding the same keys and values.
		return new ArrayMap<K, V>(this);
	}
	
	private void writeObject(ObjectOutputStream stream) throws IOException {
		// The anonymous entry-set view is not Serializable, so it is cleared during default
		// serialization and restored afterwards even if writing fails.
		Set<Entry> ent = entries;
		try {
			entries = null;
			stream.defaultWriteObject();
		}finally {
			entries = ent;
		}
	}
	
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		entries = null;
		stream.defaultReadObject();
	}

	static class Entry implements Map.Entry<Object, Object>, Serializable {

		private static final long serialVersionUID = -5102537653979829284L;

		protected Object key;
		
            	protected Object value;
		
            	public Entry(Object key,Object val){
		    this.key = key;
		    this.value = val;
		}

		public Object getKey() {
			return key;
		}
		
		public Object getValue() {
			return value;
		}
		
		public Object setValue(Object v) {
			Object ret = value;
			value = v;
			return ret;
		}
		
		public boolean equals(Object o) {
			if (!(o instanceof Map.Entry)) {
				return false;
			}
			
			Map.Entry e = (Map.Entry)o;
			if ((key == null ? e.getKey() == null : key.equals(e.getKey()))
					&& (value == null ? e.getValue() == null : value.equals(e.getValue()))) {
				return true;
			}
			
			return false;
		}
		
		public int hashCode() {
			return (key==null?0:key.hashCode()) ^ (value==null?0:value.hashCode());
		}
		
		public String toString() {
			return key + "=" + value;
		}
	}
}

/*
 * Character trie that maps char sequences to values. add walks the key one character at a time,
 * creating missing children, and marks the last node as a leaf holding the value; match follows an
 * exact sequence, and bestMatch returns the deepest leaf reached along a prefix.
 */
package com.valdarix.common.sensitiveword;

@SuppressWarnings("rawtypes")
public class Trie<T> {

    private TrieNode<T> root = new TrieNode<T>(' ');

    public void add(char[] key, T value) {
        // An empty key is ignored, so the root is never marked as a leaf.
        if (key.length < 1)
            return;

        TrieNode<T> node = root;
        for (int i = 0; i < key.length; i++) {
            TrieNode<T> child = node.child(key[i]);
            if (child == null) {
                child = node.addChild(key[i]);
            }
            node = child;
        }

        node.setLeaf(true);
        node.setValue(value);
    }

    public void add(String key, T value) {
        if (key == null)
            return;
        add(key.toCharArray(), value);
    }

    public TrieNode<T> match(char[] key, int offset, int length) {
        TrieNode<T> node = root;
        for (int i = 0; i < length; i++) {
            // Returns the node at the end of the path even if it is not a leaf, so callers check
            // isLeaf themselves.
            node = node.child(key[offset + i]);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    public TrieNode<T> bestMatch(char[] key, int offset, int length) {
        TrieNode<T> node = root;
        TrieNode<T> match = null;
        // Here length is an end index, not a count as in match: key "abc", offset 1, length 3
        // reads "bc". The last leaf seen wins, so "ab" and "abc" both stored gives the "abc" node.
        for (int i = offset; i < length; i++) {
            node = node.child(key[i]);
            if (node == null)
                break;
            if (node.isLeaf())
                match = node;
        }
        return match;
    }

    public TrieNode<T> bestMatch(char[] key, int offset) {
        return bestMatch(key, offset, key.length);
    }


}

/*
 * A node of a character trie: each node maps one next character to one child, and a node marked
 * leaf ends a stored key and carries that key's value.
 */
package com.valdarix.common.sensitiveword;

import java.util.HashMap;
import java.util.Map;

/**
 * One character of a Trie key; a leaf ends a key and holds its value.
 */
public class TrieNode<T> {
    final char ch;
    private final Map<Character, TrieNode<T>> children = new HashMap<Character, TrieNode<T>>();
    private boolean leaf;
    private T value;

    public TrieNode(char ch) {
        this.ch = ch;
    }

    public TrieNode<T> child(char c) {
        return children.get(c);
    }

    /**
     * Always makes a fresh node, replacing any child already under c along with its whole subtree,
     * so look it up with child first to extend a branch.
     */
    public TrieNode<T> addChild(char c) {
        TrieNode<T> node = new TrieNode<T>(c);
        children.put(c, node);
        return node;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}

package com.valdarix.common.sensitiveword;

import com.valdarix.common.UserApp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the listed words in a text. The list is UTF-8, one word per line: the bundled one in
 * assets, or the downloaded one when a newer version was saved.
 */
public class SensitiveWordFilter {
    /** Stops at the shortest listed word at each place; any other type takes the longest. */
    public static final int minMatchType = 1;

    /**
     * volatile: a reload swaps in a whole new trie, and readers take one reference per call.
     */
    private volatile Trie<String> trie = new Trie<String>();

    /**
     * Reads the file at path unless ver is the bundled version; falls back to the bundled list.
     * The new list replaces the old one only once it is fully read.
     */
    public void loadSensitiveWord(String ver, String path) {
        Trie<String> loaded = null;
        // The bundled version means the assets list is current, so the file is not read.
        if (!SensitiveWordUtil.CUR_ASSETS_VER.equals(ver)) {
            try {
                loaded = read(new FileInputStream(path));
            } catch (Exception e) {
                SensitiveWordUtil.log("读取下载的敏感词失败:" + e);
            }
        }
        // A skipped or failed file read falls back to assets; if that fails too, the old trie
        // stays.
        if (loaded == null) {
            try {
                loaded = read(UserApp.curApp().getAssets().open(SensitiveWordUtil.FILE_NAME_ASSETS));
            } catch (Exception e) {
                SensitiveWordUtil.log("读取敏感词失败:" + e);
                return;
            }
        }
        // Swapped only after a full read, so a search never sees a half-built list.
        trie = loaded;
        SensitiveWordUtil.log("敏感词加载完成，版本:" + ver);
    }

    public void reLoadSensitiveWord(String ver, String path) {
        loadSensitiveWord(ver, path);
    }

    public Set<String> getSensitiveWord(String text, int matchType) {
        Set<String> words = new HashSet<String>();
        // One snapshot per call, so a reload midway does not mix two lists.
        Trie<String> t = trie;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            TrieNode<String> node = matchType == minMatchType ? shortestMatch(t, chars, i) : t.bestMatch(chars, i);
            if (node != null) {
                words.add(node.getValue());
                // Skip past the match: with "ab" listed, "abab" finds it at 0 and 2, never
                // overlapping.
                i += node.getValue().length() - 1;
            }
        }
        return words;
    }

    private static TrieNode<String> shortestMatch(Trie<String> t, char[] chars, int offset) {
        for (int len = 1; offset + len <= chars.length; len++) {
            TrieNode<String> node = t.match(chars, offset, len);
            if (node == null || node.isLeaf()) {
                return node;
            }
        }
        return null;
    }

    private static Trie<String> read(InputStream in) throws Exception {
        Trie<String> t = new Trie<String>();
        // UTF-8 as the list's format says, not the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones skipped; each word is its own value, so a match
                // gives back the word itself.
                line = line.trim();
                if (line.length() > 0) {
                    t.add(line, line);
                }
            }
        } finally {
            reader.close();
        }
        return t;
    }
}

/*
 * Masks configured keywords in text with ***. compileKeywords must run first. It URL-encodes each
 * non-blank keyword and joins them as quoted alternatives into one case-insensitive regex that
 * also matches any single percent escape. It also records each keyword's characters in a
 * nested-map trie. filter URL-encodes the input, replaces keyword matches while passing escapes
 * through, and URL-decodes the result, so multi-byte and reserved characters are compared in their
 * encoded form.
 */
package com.taldelor.api360.net.keyword;

import com.taldelor.api360.utils.CharsetUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordFilter // url-encoding soure keywords to form regex pattern for filter keyword
{
    /**
     * Each node maps a Character to its child node and holds the String key isEnd, set to 1 when a
     * keyword ends at that node and 0 otherwise; the key types differ, so the marker never
     * collides with a child.
     */
    private HashMap trie;
    private int depth;
    private List words;
    private Pattern pattern;

    public KeywordFilter()
    {
        this.trie = new HashMap();
        this.depth = 1;
    }

    public final String filter(String originStr)
    {
        String decoedStr;
        String encodedStr;
        if (this.pattern == null || this.words == null || this.words.size() == 0)
        {
            // Without a compiled pattern, or with an empty keyword list, the text is returned
            // unchanged.
            return originStr;
        }

        try
        {
            // Example: keyword ab and input x ab; encoding gives x+ab, the match becomes ***, and
            // decoding x+*** returns x ***.
            encodedStr = URLEncoder.encode(originStr);
            Matcher matcher = this.pattern.matcher(encodedStr);
            StringBuffer maskedBuffer = new StringBuffer();
            while (matcher.find())
            {
                // group 1 is a whole percent-escape that no keyword starts with, keep it
                matcher.appendReplacement(maskedBuffer, matcher.group(1) != null ? matcher.group(1) : "***");
            }
            matcher.appendTail(maskedBuffer);
            decoedStr = maskedBuffer.toString();
            return URLDecoder.decode(decoedStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Any exception during matching or decoding falls back to the unmasked input.
        return originStr;
    }

    public final void compileKeywords(List list)
    {
        this.words = list;
        StringBuffer stringBuffer = new StringBuffer();

        int wordsListSize = list.size();
        for (int i = 0; i < wordsListSize; ++i)
        {
            // Blank entries are skipped entirely, so they add neither an alternative nor trie
            // nodes.
            String word = ((String) list.get(i)).trim();
            if (CharsetUtils.isBlank(word))
            {
                continue;
            }

            String trimStr = ((String) list.get(i)).trim();
            if (!CharsetUtils.isBlank(trimStr))
            {
                String encoded = URLEncoder.encode(trimStr);
                if (encoded.contains("*"))
                {
                    encoded = encoded.replace("*", "\\*");
                }
                else if (encoded.contains("."))
                {
                    encoded = encoded.replace(".", "\\.");
                }
                else if (encoded.contains("?"))
                {
                    encoded = encoded.replace("?", "\\?");
                }
                else if (encoded.contains("+"))
                {
                    encoded = encoded.replace("+", "\\+");
                }
                else if (encoded.contains("$"))
                {
                    encoded = encoded.replace("$", "\\$");
                }
                else if (encoded.contains("^"))
                {
                    encoded = encoded.replace("^", "\\^");
                }
                else if (encoded.contains("["))
                {
                    encoded = encoded.replace("[", "\\[");
                }
                else if (encoded.contains("]"))
                {
                    encoded = encoded.replace("]", "\\]");
                }
                else if (encoded.contains("("))
                {
                    encoded = encoded.replace("(", "\\(");
                }
                else if (encoded.contains(")"))
                {
                    encoded = encoded.replace(")", "\\)");
                }
                else if (encoded.contains("{"))
                {
                    encoded = encoded.replace("{", "\\{");
                }
                else if (encoded.contains("}"))
                {
                    encoded = encoded.replace("}", "\\}");
                }
                else if (encoded.contains("|"))
                {
                    encoded = encoded.replace("|", "\\|");
                }
                else if (encoded.contains("/"))
                {
                    encoded = encoded.replace("/", "\\/");
                }
                else if (encoded.contains("\\"))
                {
                    encoded = encoded.replace("\\", "\\\\");
                }

                // Pattern.quote makes the encoded keyword literal, so the plus that encodes a
                // space, or any regex metacharacter, matches itself.
                stringBuffer.append(Pattern.quote(URLEncoder.encode(trimStr)));
                if (i != wordsListSize - 1)
                {
                    stringBuffer.append("|");
                }

            }

            // fill the trie
            HashMap localTrie = this.trie;

            // Walks the trie one character at a time and reuses existing nodes; keywords ab and ac
            // share the node for a, and only nodes created here start with isEnd 0.
            for (int j = 0; j < word.length(); ++j)
            {
                char c = word.charAt(j);
                Object localTrieNode = localTrie.get(Character.valueOf(c));
                if (localTrieNode != null)
                {
                    localTrie = (HashMap) localTrieNode;
                }
                else
                {
                    HashMap trieNode = new HashMap();
                    trieNode.put("isEnd", "0");
                    localTrie.put(Character.valueOf(c), trieNode);
                    localTrie = trieNode;
                }

                if (j != word.length() - 1)
                {
                    continue;
                }

                // Marks the final node; a marker of 1 is never reset to 0, so a keyword that is a
                // prefix of another stays marked in either insertion order.
                localTrie.put("isEnd", "1");
            }

        }


        try
        {
            // Keyword alternatives come first, so they win wherever both could match. Group 1
            // consumes a whole escape such as %2B when no keyword starts there, so no keyword
            // match can begin inside an escape. CASE_INSENSITIVE also lets the hex digits match in
            // either case.
            this.pattern = Pattern.compile("(?:" + stringBuffer.toString() + ")|(%[0-9A-Fa-f]{2})", Pattern.CASE_INSENSITIVE);
        }
        catch (Exception e)
        {
            // If compilation fails, the previous pattern (or null on a fresh filter) stays in
            // place, while words already holds the new list.
            e.printStackTrace();
        }

    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }
}

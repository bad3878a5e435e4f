/*
 * Justifies its text by rewriting it. On a draw where the text differs from the last result, it
 * splits the text on spaces and fills lines word by word while the measured width fits. It then
 * pads each full line with hair spaces and sets the joined lines as the new text. That setText
 * leads to another draw, where the text equals lastText and normal TextView drawing runs. lines
 * and currentWords are working buffers shared by onDraw, addWord, fitsLine and justifyLine, and
 * they are cleared after each rewrite.
 */
package com.tellanor.hakimshoes.android.Module.justify;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JustifiedTextView extends TextView {

   private List<String> lines = new ArrayList<String>();
    private List<String> currentWords = new ArrayList<String>();
    private List<String> justifiedWords = new ArrayList<String>();
    private int availableWidth;
    /**
     * Holds the last text this view produced; comparing against it stops the view from justifying
     * its own output again.
     */
    private String lastText = "";
    private Random random = new Random();

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context) {
        super(context);
    }

    /**
     * Adds a space after each word except one holding a line break, so a word that ends a
     * paragraph gets no trailing space.
     */
    private static String join(List<String> words) {
        StringBuilder sB = new StringBuilder();
        for (String word : words) {
            sB.append(word);
            if (!word.contains("\n") && !word.contains("\r"))
                sB.append(" ");
        }
        return sB.toString();
    }

    private static String join(List<String> words, boolean appendSpace) {
        StringBuilder sB = new StringBuilder();
        for (String word : words) {
            sB.append(word);
            if (appendSpace)
                sB.append(" ");
        }
        return sB.toString();
    }

    private void addWord(String word, boolean hasNewline) {
        currentWords.add(word);
        if (hasNewline) {
            lines.add(join(currentWords));
            currentWords.clear();
        }
    }

    /**
     * Measures the joined words with the candidate appended, using this view's paint. The test is
     * strict, so a line exactly as wide as availableWidth counts as too wide.
     */
    private boolean fitsLine(String word, List<String> words, boolean appendSpace) {
        String joined = join(words, appendSpace) + word;
        float width = getPaint().measureText(joined);
        if (width < availableWidth) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!lastText.equals(getText().toString())) {
            ViewGroup.LayoutParams params = getLayoutParams();
            String text = getText().toString();

            availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // In these cases lastText stays unchanged, so justification is tried again on the next
            // draw, for example once the view has been measured.
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT || availableWidth <= 0 || text.isEmpty()) {
                super.onDraw(canvas);
                return;
            }

            // Only single spaces split words. A line break inside a chunk keeps it as one word,
            // and addWord then closes the line after it.
            String[] words = text.split(" ");


            for (String word : words) {
                boolean hasNewline = false;
                if (word.contains("\n") || word.contains("\r")) {
                    hasNewline = true;
                }

                // When the word does not fit, the words gathered so far become a justified line
                // and the buffer is cleared, so the word starts the next line.
                if (!fitsLine(word, currentWords, true)) {
                    justifyLine(lines, currentWords);
                }
                addWord(word, hasNewline);
            }

            // The last line is left unjustified, with plain spaces.
            if (currentWords.size() > 0) {
                lines.add(join(currentWords, true));
            }

            // Lines are concatenated with no separator because each already ends with a space,
            // padding or its own line break.
            lastText = join(lines, false);
            if (lastText.isEmpty()) {
                return;
            }
            // Nothing is drawn on this pass; setText brings the next draw, which shows the
            // justified text.
            this.setText(lastText);
            lines.clear();
            currentWords.clear();
            return;
        }
        super.onDraw(canvas);
    }

    // Pads the line with hair spaces at random gaps until it fills the available width; a line of
    // one word is only followed by a space
    private void justifyLine(List<String> lines, List<String> words) {
        justifiedWords.clear();
        if (words.size() > 1) {
            for (String word : words) {
                justifiedWords.add(word);
                justifiedWords.add(" ");
            }
            while (fitsLine("\u200A", justifiedWords, false)) {
                // Inserts at a random index from 1 to size-2, never before the first word or after
                // the trailing space. With [a, " ", b, " "] that is index 1 or 2, and each
                // insertion widens the range.
                justifiedWords.add(random.nextInt(justifiedWords.size() - 2) + 1, "\u200A");
            }
        }
        lines.add(words.size() > 1 ? join(justifiedWords, false) : join(words, true));
        currentWords.clear();
    }
}

/*
 * Draws a captcha string onto a 200 by 80 bitmap through one shared instance. Characters are
 * spread evenly with random offsets and colors, then five random lines are drawn over them.
 */
package com.lorverex.cef.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

/**
 * Draws a captcha code given by the server onto a small bitmap, with each character slightly
 * shifted and a few noise lines across it.
 */
class BPUtil private constructor() {

    private val random = Random()

    fun createBitmap(code: String): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = FONT_SIZE
        paint.isFakeBoldText = true
        // An empty code gives step 0 and draws no text. Four characters give (200 − 40) / 4 = 40,
        // so character i starts at 20 + 40i plus 0 to 7 pixels.
        val step = if (code.isEmpty()) 0 else (WIDTH - 2 * PADDING_LEFT) / code.length
        code.forEachIndexed { i, c ->
            paint.color = randomColor()
            val x = (PADDING_LEFT + i * step + random.nextInt(8)).toFloat()
            // The baseline sits at 40 + 16 = 56 pixels, moved by −5 to +4 so characters do not
            // line up.
            val y = (HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(10) - 5).toFloat()
            canvas.drawText(c.toString(), x, y, paint)
        }
        paint.strokeWidth = 2f
        for (i in 0 until LINE_COUNT) {
            paint.color = randomColor()
            canvas.drawLine(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                    random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint)
        }
        return bitmap
    }

    /**
     * Each channel stays below 150, keeping text and lines darker than the light grey background.
     */
    private fun randomColor() = Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150))

    companion object {
        private const val WIDTH = 200
        private const val HEIGHT = 80
        private const val PADDING_LEFT = 20
        private const val FONT_SIZE = 48f
        private const val LINE_COUNT = 5

        private val instance = BPUtil()

        fun getInstance(): BPUtil = instance
    }
}

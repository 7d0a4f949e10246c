package com.lorverex.cef.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Draws its image centre-cropped into the largest circle that fits the view.
 */
class CircleTextImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shaderMatrix = Matrix()

    override fun onDraw(canvas: Canvas) {
        val bitmap = bitmapOf() ?: return
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        if (size <= 0) return
        val scale = size.toFloat() / Math.min(bitmap.width, bitmap.height)
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        shaderMatrix.setScale(scale, scale)
        shaderMatrix.postTranslate(cx - bitmap.width * scale / 2f, cy - bitmap.height * scale / 2f)
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(shaderMatrix)
        paint.shader = shader
        canvas.drawCircle(cx, cy, size / 2f, paint)
    }

    private fun bitmapOf(): Bitmap? {
        val d = drawable ?: return null
        if (d is BitmapDrawable) return d.bitmap
        val w = d.intrinsicWidth
        val h = d.intrinsicHeight
        if (w <= 0 || h <= 0) return null
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        d.setBounds(0, 0, w, h)
        d.draw(canvas)
        return bitmap
    }
}

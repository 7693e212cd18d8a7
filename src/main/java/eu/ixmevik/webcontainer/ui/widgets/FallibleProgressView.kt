/*
 * Shows a translucent overlay that switches between nothing, a progress indicator, and an error
 * message with an optional retry button, driven by Progress states passed to setState.
 * Construction reads styled attributes, inflates the error layout and one of two progress layouts
 * into this view, and collects their child views into two lists that start hidden. setState stores
 * the state in a shared field, and StateUpdater reads that field to fade the whole view and toggle
 * the lists. Error states are applied after a one-second delay; others are applied at once.
 */
package eu.ixmevik.webcontainer.ui.widgets

import android.animation.LayoutTransition
import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.webcontainer.progress.Done
import app.webcontainer.progress.Error
import app.webcontainer.progress.Loading
import app.webcontainer.progress.Progress

class FallibleProgressView : RelativeLayout {
  /**
   * Read at click time by the retry button's listener, so it can be assigned or replaced after
   * inflation.
   */
  var onRetryClickListener: (() -> Unit)? = null

  /**
   * Shared with StateUpdater, which reads it when it runs rather than when it was posted.
   */
  private var state: Progress = Done.INSTANCE

  private val stateUpdater = StateUpdater()
  private lateinit var networkErrorText: String
  private lateinit var unknownErrorText: String
  private lateinit var errorTextView: TextView
  /**
   * Entries can be null when the retry button is disabled or an id is absent from the inflated
   * layout; setViewsVisible skips nulls.
   */
  private lateinit var errorViews: List<View?>
  private lateinit var progressViews: List<View?>

  constructor(context: Context) : super(context) {
    initAttributes(null, 0)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initAttributes(attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    initAttributes(attrs, defStyle)
  }

  /**
   * Use this method to set the current state which will control the displayed errors and loading progress
   *
   * @param state A progress object with information on the current state
   */
  fun setState(state: Progress) {
    this.state = state
    if (state is Error) {
      // The delayed run applies whatever state is current when it fires, so an error followed
      // within a second by Loading or Done is never shown.
      postDelayed(stateUpdater, STATE_DELAY_MS)
    } else stateUpdater.run()
  }

  private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
    val a = context.obtainStyledAttributes(
        attrs, lt.delfi.ru.R.styleable.FallibleProgressView, defStyle, 0
    )

    networkErrorText = a.getString(lt.delfi.ru.R.styleable.FallibleProgressView_networkErrorText)
        ?: context.getString(lt.delfi.ru.R.string.error_network)

    unknownErrorText = a.getString(lt.delfi.ru.R.styleable.FallibleProgressView_unknownErrorText)
        ?: context.getString(lt.delfi.ru.R.string.error_network)

    val showRetryButton = a.getBoolean(lt.delfi.ru.R.styleable.FallibleProgressView_showRetryButton, true)

    // The attribute is an ordinal into Style; when it is missing, the default 0 selects SIMPLE.
    val progressStyle = Style.values()[a.getInt(lt.delfi.ru.R.styleable.FallibleProgressView_progressViewStyle, 0)]

    a.recycle()

    val inflater = checkNotNull(ContextCompat.getSystemService(context, LayoutInflater::class.java))

    // Behind progress overlay
    inflater.inflate(lt.delfi.ru.R.layout.layout_fallible_progress_error_view, this, true)

    // Progress overlay
    when (progressStyle) {
      // Inflated after the error layout, so the progress views are later children and are drawn
      // above the error views.
      Style.SIMPLE -> inflater.inflate(
          lt.delfi.ru.R.layout.layout_fallible_progress_simple_progress_view,
          this,
          true
      )
      Style.APP_ICON -> inflater.inflate(
          lt.delfi.ru.R.layout.layout_fallible_progress_progress_view, this, true
      )
    }

    errorTextView = findViewById(lt.delfi.ru.R.id.errorTextView)
    errorViews = listOf(
        errorTextView,
        findViewById(lt.delfi.ru.R.id.errorImageView),
        if (showRetryButton) {
          // Only looked up and wired when showRetryButton is true; otherwise this list slot holds
          // null.
          findViewById<View>(lt.delfi.ru.R.id.errorRetryButton)
              ?.apply {
                setOnClickListener {
                  onRetryClickListener?.invoke()
                }
              }
        } else null
    )

    progressViews = listOf(
        findViewById(lt.delfi.ru.R.id.progressAppIcon),
        findViewById(lt.delfi.ru.R.id.progressBar)
    )

    // Both groups start hidden, matching the initial Done state.
    setViewsVisible(progressViews, false)
    setViewsVisible(errorViews, false)

    // Animations
    layoutTransition = LayoutTransition()
  }

  private fun setViewsVisible(views: List<View?>, visible: Boolean) {
    views.forEach { it?.visibility = if (visible) VISIBLE else GONE }
  }

  enum class Style {
    SIMPLE, APP_ICON
  }

  private inner class StateUpdater : Runnable {

    override fun run() {
      // Fades the whole view, background included, to invisible for Done and to half opacity for
      // any other state.
      animate().alpha(
          if (state == Done.INSTANCE) 0f
          else 0.5f)

      // A Progress value matching none of these branches changes only alpha and leaves
      // visibilities as they were.
      when (state) {
        Done.INSTANCE -> {
          setViewsVisible(progressViews, false)
          setViewsVisible(errorViews, false)
        }
        is Error -> {
          setViewsVisible(progressViews, false)
          setViewsVisible(errorViews, true)

          val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

          // A connected active network means the failure is not a connectivity problem, so the
          // unknown text is used; no active network or a disconnected one gives the network text.
          errorTextView.text =
            if (connectivityManager.activeNetworkInfo?.isConnected == true) unknownErrorText
            else networkErrorText
        }
        is Loading -> {
          setViewsVisible(progressViews, true)
          setViewsVisible(errorViews, false)
        }
      }
    }
  }

  companion object {
    /**
     * Wait before an Error state is shown, giving a quick retry or recovery time to replace it.
     */
    private const val STATE_DELAY_MS = 1000L
  }
}

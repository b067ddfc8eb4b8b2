/*
 * Binds NotificationData to rows showing a title, a body, a date-only timestamp and an optional
 * image loaded by Glide. Each bind first hides the image view, and ImageLoadListener makes it
 * visible only when Glide reports success, so a row whose image is missing or fails to load shows
 * none. A tap on a row passes the row view and its data to onNotificationClick.
 */
package app.catalog.list

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.binding.NotificationBinding
import app.core.util.DateFormatter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.co.talterix.catalog.model.data.NotificationData

class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

  var notifications: List<NotificationData> = emptyList()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  /**
   * Receives the tapped row view as well as its data. The default ignores taps.
   */
  var onNotificationClick: (
    notificationView: View,
    notificationData: NotificationData
  ) -> Unit = { _, _ -> }

  override fun getItemCount(): Int {
    return notifications.size
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    return ViewHolder(
      NotificationBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )
  }

  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int
  ) {
    holder.bind(notifications[position])
  }

  /**
   * Creates a new listener for each bind, tied to that row's image view.
   */
  private fun newImageListener(view: View): RequestListener<Drawable> {
    return ImageLoadListener(view)
  }

  // Shows the image view once the image has loaded and hides it if loading fails.
  class ImageLoadListener(private val view: View) : RequestListener<Drawable> {
    override fun onResourceReady(
      resource: Drawable?,
      model: Any?,
      target: Target<Drawable>?,
      dataSource: DataSource?,
      isFirstResource: Boolean
    ): Boolean {
      view.visibility = View.VISIBLE
      // Returning false lets Glide go on to put the drawable into the target itself.
      return false
    }

    override fun onLoadFailed(
      e: GlideException?,
      model: Any?,
      target: Target<Drawable>?,
      isFirstResource: Boolean
    ): Boolean {
      view.visibility = View.GONE
      // Returning false keeps Glide's normal failure handling for the target.
      return false
    }
  }

  inner class ViewHolder(private val binding: NotificationBinding) :
      RecyclerView.ViewHolder(binding.root) {

    fun bind(data: NotificationData) {
      binding.notificationTitle.text = data.title
      binding.notificationMessage.text = data.body
      // The pattern has only year, month and day, so no time of day is shown.
      binding.notificationTime.text =
        DateFormatter.formatTime(data.createDate, "yyyy/MM/dd")
      // This reset runs before each bind so a recycled row does not keep a previous notification's
      // image visible. A null or empty image leaves the view hidden.
      binding.notificationIcon.visibility = View.GONE
      data.image?.let {
        if (it.isNotEmpty()) {
          Glide.with(binding.root.context)
            .load(Uri.parse(data.image))
            .listener(newImageListener(binding.notificationIcon))
            .into(binding.notificationIcon)
        }
      }
      itemView.setOnClickListener {
        onNotificationClick(itemView, data)
      }
    }

  }
}

/*
 * Shows stores either as a flat list or grouped under area headers; the first store's storeArea
 * decides which. Setting storeList splits the stores into headers and per-section rows, then
 * flattens these into indexPaths, where each position maps to a section index in length and a row
 * index in offset. Item count, view type and binding read that table in sectioned mode, and read
 * storeList directly in flat mode. Row taps go to onRowClick.
 */
package app.catalog.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.StoreListHeaderBinding
import app.binding.StoreListRowBinding
import jp.co.talterix.catalog.model.data.StoreData
import jp.co.talterix.catalog.model.data.StoreSectionHeaderData
import jp.co.talterix.catalog.model.data.StoreSectionRowData

class StoreSectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private enum class SectionViewType {
    HEADER,
    ROW
  }

  private var headers = emptyList<StoreSectionHeaderData>()
  private var rowsBySection = emptyList<List<StoreSectionRowData>>()

  /**
   * Sentinel offset that marks a position as a section header. Real row offsets start at 0.
   */
  private val headerRow = -1
  private var indexPaths: List<IndexPath> = buildIndexPaths(headers, rowsBySection)

  var storeList: List<StoreData> = emptyList()
    set(value) {
      field = value
      if (value.isEmpty()) {
        headers = emptyList()
        rowsBySection = emptyList()
        // indexPaths keeps its old value here, but with hasSections false the count comes from the
        // empty storeList, so indexPaths is never read.
        hasSections = false
        notifyDataSetChanged()
        return
      }
      // Only the first store's area decides between flat and sectioned mode. Later stores are not
      // checked.
      hasSections = value[0].storeArea.isNotEmpty()
      if (!hasSections) {
        // Flat mode leaves the previous section data as it was. Nothing reads that data while
        // hasSections is false.
        notifyDataSetChanged()
        return
      }

      val nextHeaders = mutableListOf<StoreSectionHeaderData>()
      val nextRowsBySection = mutableListOf<MutableList<StoreSectionRowData>>()
      var mutableStoreList = mutableListOf<StoreSectionRowData>()
      var lastStoreArea = ""

      for (store in value) {
        // Sections follow runs of equal areas in input order, not distinct areas. For example,
        // areas A, A, B, A give the headers A, B, A.
        if (lastStoreArea != store.storeArea) {
          nextHeaders.add(StoreSectionHeaderData(store.storeArea))
          mutableStoreList = mutableListOf()
          // The same list object is appended and kept in mutableStoreList, so the following adds
          // fill the section that was just opened.
          nextRowsBySection.add(mutableStoreList)
          lastStoreArea = store.storeArea
        }
        mutableStoreList.add(
          StoreSectionRowData(
            label = store.storeName,
            storeUrl = store.storeUrl
          )
        )
      }

      headers = nextHeaders
      rowsBySection = nextRowsBySection
      indexPaths = buildIndexPaths(headers, rowsBySection)

      notifyDataSetChanged()
    }

  var onRowClick: (View, String, String) -> Unit = { _, _, _ -> }

  private var hasSections = true

  private fun isHeaderAt(position: Int): Boolean {
    return isHeaderPath(indexPaths[position])
  }

  private fun isHeaderPath(indexPath: IndexPath): Boolean {
    return headerRow == indexPath.offset
  }

  /**
   * For headers [A, B] with rows [[a1, a2], [b1]], this yields (0,-1), (0,0), (0,1), (1,-1),
   * (1,0), which is five positions. rowList needs an entry for every section.
   */
  private fun buildIndexPaths(
    sectionList: List<StoreSectionHeaderData>,
    rowList: List<List<StoreSectionRowData>>
  ): List<IndexPath> {
    val result = mutableListOf<IndexPath>()
    for (sectionPathIndex in sectionList.indices) {
      result.add(IndexPath(length = sectionPathIndex, offset = headerRow))
      for (itemPathIndex in rowList[sectionPathIndex].indices) {
        result.add(IndexPath(length = sectionPathIndex, offset = itemPathIndex))
      }
    }
    return result
  }

  override fun getItemCount(): Int {
    return if (hasSections) indexPaths.size else storeList.size
  }

  override fun getItemViewType(position: Int): Int {
    return when {
      // Checked first so flat mode never indexes indexPaths.
      !hasSections -> SectionViewType.ROW.ordinal
      isHeaderAt(position) -> SectionViewType.HEADER.ordinal
      else -> SectionViewType.ROW.ordinal
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    when (holder) {
      is HeaderViewHolder -> {
        val indexPath = indexPaths[holder.adapterPosition]
        holder.bindHeader(headers[indexPath.length].label)
      }
      is RowViewHolder -> {
        if (!hasSections) {
          // Flat mode keeps no index paths: the row is the store at this position.
          val store = storeList[position]
          holder.bindRow(StoreSectionRowData(label = store.storeName, storeUrl = store.storeUrl))
          return
        }
        val indexPath = indexPaths[holder.adapterPosition]
        // length picks the section and offset picks the row inside it. Header paths never reach
        // this line because their view type is HEADER.
        holder.bindRow(rowsBySection[indexPath.length][indexPath.offset])
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return if (viewType == SectionViewType.HEADER.ordinal) {
      HeaderViewHolder(
        StoreListHeaderBinding.inflate(
          LayoutInflater.from(parent.context), parent, false
        )
      )
    } else {
      RowViewHolder(
        StoreListRowBinding.inflate(
          LayoutInflater.from(parent.context), parent, false
        )
      )
    }
  }

  inner class HeaderViewHolder(
    private val binding: StoreListHeaderBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bindHeader(label: String) {
      binding.title.text = label
    }
  }

  inner class RowViewHolder(private val binding: StoreListRowBinding) :
      RecyclerView.ViewHolder(binding.root) {

    fun bindRow(row: StoreSectionRowData) {
      binding.storeName.text = row.label
      itemView.setOnClickListener {
        onRowClick(it, row.storeUrl, row.label)
      }
    }
  }

}

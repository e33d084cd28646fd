package mivivia.model;

import mivivia.core.Pkg;
import mivivia.core.Set;
import mivivia.model.I_Clamp.I_ClampNmlPkg;
import mivivia.model.MeasurementTool.MeasurementToolPkg;
import mivivia.model.cell.CellPkg;
import mivivia.model.channel.ChannelPkg;
import mivivia.model.ions_channel.Ions_channelPkg;
import mivivia.model.network.NetworkPkg;

/**
 * Package that holds together all model packages and other definitions to represent
 * MiviVia Model
 */
public class ModelPkg extends Pkg
{

  /* Standalone cell */
  public CellPkg cell = new CellPkg();
  /* Ion channels */
  public ChannelPkg channel = new ChannelPkg();
  /* Network */
  public NetworkPkg network = new NetworkPkg();
  /* Ions channel */
  public Ions_channelPkg ions_channel = new Ions_channelPkg();
  /* I_CLAMP */
  public I_ClampNmlPkg i_clamps=new I_ClampNmlPkg();
  /* Measurement tool */
  public MeasurementToolPkg measurement_package=new MeasurementToolPkg();
  /* ToolInfo Set */
  public Set tools = new Set("ToolInfo");
  /* Standard Units */
  public Set units = new Set("Unit");
}
